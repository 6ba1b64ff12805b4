package app.sql;

/** Room library internals: the database whose statements a query interceptor logs (DispatchRunnable op 4). */
public final class SqlExecutor {
}
