package b5;

import android.util.SparseBooleanArray;

/** Video engine internals (the player library's own code left in the first commit): a set of int flags (the events of one listener iteration). */
public final class h_2 {
    public final SparseBooleanArray flags = new SparseBooleanArray();

    public boolean a(int flag) {
        return flags.get(flag);
    }
}
