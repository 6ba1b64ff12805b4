package eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import encoding.Encoding;
import f4.h_2;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): the event store over SQLite: events waiting to be sent, and the count of dropped ones. */
public final class Engine extends f4.j_2 implements store.Session, guard.Scheduler {
    /** How long events are kept. */
    public static final class Config {
        public long cleanupAge = 7L * 24 * 60 * 60 * 1000;
        /** How long to wait for the database lock. */
        public long lockTimeout = 10_000L;
    }

    public static final Encoding DEFAULT_ENCODING = new Encoding("proto");
    public final Object clock;
    public final Config config = new Config();
    private final SQLiteDatabase database;

    public Engine(Object clock, SQLiteDatabase database) {
        this.clock = clock;
        this.database = database;
        database.execSQL("CREATE TABLE IF NOT EXISTS events (backend_name TEXT, priority INTEGER, timestamp_ms INTEGER, payload BLOB)");
        database.execSQL("CREATE TABLE IF NOT EXISTS log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS transport_contexts (backend_name TEXT, next_request_ms INTEGER)");
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Runs the work on the database in one transaction and returns its result. */
    public Object inTransaction(h_2 work) {
        database.beginTransaction();
        try {
            Object result = work.apply(database);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Object g(h_2 work) {
        return inTransaction(work);
    }

    /** Runs the work in one transaction, waiting up to lockTimeout while the database is locked. */
    @Override
    public Object runExclusive(guard.GuardedWork work) {
        long start = ((time.Clock) clock).now();
        while (true) {
            try {
                database.beginTransaction();
                break;
            } catch (android.database.sqlite.SQLiteDatabaseLockedException e) {
                if (((time.Clock) clock).now() >= start + config.lockTimeout) {
                    throw new guard.RetryException("Timed out while trying to acquire the lock.", e);
                }
                android.os.SystemClock.sleep(50L);
            }
        }
        try {
            Object result = work.computeResult();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /** Runs the critical section under the store's lock and returns its result (ShopTask kind 7 schedules an event through it). */
    public Object execute(g4.b_2 section) {
        return runExclusive(section::e);
    }

    /** Reads the cursor with the function, then closes it. */
    public static Object tryWithCursor(Cursor cursor, h_2 function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
