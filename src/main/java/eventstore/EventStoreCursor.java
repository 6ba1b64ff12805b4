package eventstore;

import android.database.sqlite.SQLiteDatabase;

import f4.h_2;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): work on the event store's database; kind 0 resets the client metrics (the dropped-event counts). */
public final class EventStoreCursor implements h_2 {
    public final Engine engine;
    public final int kind;

    public EventStoreCursor(Engine engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        ((SQLiteDatabase) input).delete("log_event_dropped", null, null);
        return null;
    }
}
