package eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import encoding.Encoding;
import f4.h_2;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): the event store over SQLite: events waiting to be sent, and the count of dropped ones. */
public final class Engine extends f4.j_2 implements store.Session, guard.Scheduler {
    /** How long events are kept. */
    public static final class Config extends f4.b_2 {
        public Config() {
            super(f.a, f.e);
        }

        public long cleanupAge = 7L * 24 * 60 * 60 * 1000;
        /** How long to wait for the database lock. */
        public long lockTimeout = 10_000L;
    }

    public static final Encoding DEFAULT_ENCODING = (Encoding) f4.j_2.f;
    public final Object clock;
    public final Config config = new Config();
    private final SQLiteDatabase database;

    public Engine(Object clock, SQLiteDatabase database) {
        this.clock = clock;
        this.database = database;
        database.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY, context_id INTEGER, transport_name TEXT, backend_name TEXT, priority INTEGER, timestamp_ms INTEGER, uptime_ms INTEGER, payload_encoding TEXT, payload BLOB, code INTEGER, num_attempts INTEGER, inline BOOLEAN)");
        database.execSQL("CREATE TABLE IF NOT EXISTS transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL DEFAULT 0, next_request_ms INTEGER NOT NULL, extras TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS event_payloads (sequence_num INTEGER NOT NULL, event_id INTEGER NOT NULL, bytes BLOB NOT NULL, PRIMARY KEY (sequence_num, event_id))");
        database.execSQL("CREATE TABLE IF NOT EXISTS event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)");
        database.execSQL("CREATE TABLE IF NOT EXISTS global_log_event_state (last_metrics_upload_ms BIGINT PRIMARY KEY)");
        if (android.database.DatabaseUtils.queryNumEntries(database, "global_log_event_state") == 0) {
            database.execSQL("INSERT INTO global_log_event_state VALUES (" + System.currentTimeMillis() + ")");
        }
        this.b = clock;
        this.d = config;
        database.execSQL("CREATE TABLE IF NOT EXISTS log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER)");
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public SQLiteDatabase a() {
        return database;
    }

    @Override
    public Object g(h_2 work) {
        return inTransaction(work);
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
