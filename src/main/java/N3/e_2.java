package N3;

import android.database.Cursor;

/** Event transport internals (library code left in the first commit): functions over a query's cursor; kind 11 tells whether it has a row, kind 12 joins the payload chunks it holds. */
public final class e_2 implements f4.h_2 {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        if (kind == 12) {
            // The payload chunks of one event, in order, joined into one array.
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            while (cursor.moveToNext()) {
                byte[] chunk = cursor.getBlob(0);
                bytes.write(chunk, 0, chunk.length);
            }
            return bytes.toByteArray();
        }
        return Boolean.valueOf(cursor.moveToNext());
    }
}
