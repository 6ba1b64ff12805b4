package c4;

import java.util.List;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): the dropped-event counts (b, c4.d_2 each) of one log source (a). */
public final class e_2 {
    public static final int c = 0;
    public final String a;
    public final List b;

    public e_2(String a, List b) {
        this.a = a;
        this.b = b;
    }
}
