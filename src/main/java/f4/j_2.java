package f4;

import android.database.Cursor;

/** Event transport internals (library code left in the first commit): the event store over SQLite as the library's lines name it (eventstore.Engine is it): H reads a cursor with a function and closes it, g runs a function on the database in one transaction. */
public abstract class j_2 {
    public static Object H(Cursor cursor, h_2 function) {
        return eventstore.Engine.tryWithCursor(cursor, function);
    }

    public abstract Object g(h_2 work);
}
