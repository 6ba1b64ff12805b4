package errors;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import f4.h_2;
import transport.Request;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): work on the event store's database; kind 6 lists the requests (backend, priority) that still have events; kind 4 turns a lock timeout (the exception given) into a RetryException. */
public final class ErrorHandler implements h_2 {
    public final int kind;

    public ErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        if (kind == 4) {
            throw new guard.RetryException("Timed out while trying to acquire the lock.", (Throwable) input);
        }
        List<Request> requests = new ArrayList<>();
        try (Cursor cursor = ((SQLiteDatabase) input).rawQuery("SELECT DISTINCT backend_name, priority FROM events", new String[0])) {
            while (cursor.moveToNext()) {
                requests.add(new Request(cursor.getString(0), cursor.getInt(1)));
            }
        }
        return requests;
    }
}
