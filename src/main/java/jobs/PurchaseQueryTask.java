package jobs;

import android.database.sqlite.SQLiteDatabase;

import eventstore.Engine;
import f4.h_2;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): work on the event store's database; kind 3 deletes the events older than the cutoff and returns how many. */
public final class PurchaseQueryTask implements h_2 {
    public final Engine engine;
    public final int kind;
    public final long cutoff;

    public PurchaseQueryTask(Engine engine, int kind, long cutoff) {
        this.engine = engine;
        this.kind = kind;
        this.cutoff = cutoff;
    }

    @Override
    public Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase) input;
        return db.delete("events", "timestamp_ms < ?", new String[]{String.valueOf(cutoff)});
    }
}
