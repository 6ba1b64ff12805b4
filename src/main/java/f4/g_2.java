package f4;

import android.database.Cursor;

import app.convention.view.ConventionFetchTask;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): functions over the event store's cursors; kind 2 counts the events of each transport (count, transport_name rows) as dropped after too many attempts. */
public final class g_2 implements h_2 {
    public final j_2 store;
    public final int kind;

    public g_2(j_2 store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String transportName = cursor.getString(1);
            store.g(new ConventionFetchTask(transportName, c4.c_2.MAX_RETRIES_REACHED, count, 3));
        }
        return null;
    }
}
