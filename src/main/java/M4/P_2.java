package M4;

import j4.g_2;
import j4.h_2;

/** Video engine internals (the player library's own code left in the first commit): a group of tracks; a is how many. */
public final class P_2 implements h_2 {
    public static final String KEY_LENGTH = Integer.toString(0, 36);
    public static final g_2 x = bundle -> new P_2(bundle.getInt(KEY_LENGTH, 0));
    public final int a;

    public P_2(int a) {
        this.a = a;
    }
}
