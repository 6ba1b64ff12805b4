package app.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** Billing library internals: a background check's result (DispatchRunnable op 5 waits on it). */
public final class TaskFuture<V> extends FutureTask<V> {
    public TaskFuture(Callable<V> callable) {
        super(callable);
    }
}
