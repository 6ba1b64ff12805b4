package J1;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/** Event transport internals (library code left in the first commit): stores when a transport context may send next (run on the event store's database). */
public final class f_2 implements f4.h_2 {
    public final long a;
    public final Z3.i_2 b;

    public f_2(long a, Z3.i_2 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public Object apply(Object input) {
        SQLiteDatabase database = (SQLiteDatabase) input;
        ContentValues values = new ContentValues();
        values.put("next_request_ms", Long.valueOf(a));
        if (database.update("transport_contexts", values, "backend_name = ?", new String[]{b.a}) < 1) {
            values.put("backend_name", b.a);
            database.insert("transport_contexts", null, values);
        }
        return null;
    }
}
