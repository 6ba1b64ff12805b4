package N3;

import android.database.Cursor;

/** Event transport internals (library code left in the first commit): functions over a query's cursor; kind 11 tells whether it has a row. */
public final class e_2 implements f4.h_2 {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        return Boolean.valueOf(((Cursor) input).moveToNext());
    }
}
