package f4;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

/**
 * Event transport internals (the analytics/crash event library's own code left in the first commit): the event store over SQLite as the library's lines name it (eventstore.Engine is it): H reads
 * a cursor with a function and closes it, g runs a function on the database in one transaction,
 * a is the database, c finds a transport context's row; b the clock (h4.c_2), d the limits, e the
 * app's namespace, f the default payload encoding.
 */
public abstract class j_2 {
    public static final W3.c_2 f = new encoding.Encoding("proto");
    public Object b;
    public b_2 d = b_2.f;
    public inject.Provider e = () -> null;

    public static Object H(Cursor cursor, h_2 function) {
        return eventstore.Engine.tryWithCursor(cursor, function);
    }

    public abstract Object g(h_2 work);

    public abstract SQLiteDatabase a();

    /** The row id of the transport context (backend, priority, extras), or null when it has none yet. */
    public static Long c(SQLiteDatabase database, Z3.i_2 context) {
        StringBuilder where = new StringBuilder("backend_name = ? and priority = ?");
        java.util.ArrayList<String> args = new java.util.ArrayList<>();
        args.add(context.a);
        args.add(String.valueOf(i4.a_2.a(context.c)));
        if (context.b != null) {
            where.append(" and extras = ?");
            args.add(Base64.encodeToString(context.b, 0));
        } else {
            where.append(" and extras is null");
        }
        Cursor cursor = database.query("transport_contexts", new String[]{"_id"}, where.toString(), args.toArray(new String[0]), null, null, null);
        try {
            return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }
}
