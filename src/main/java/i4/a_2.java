package i4;

import W3.d_2;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): a priority's stored code (a) and back (b). */
public final class a_2 {
    private a_2() {
    }

    public static int a(d_2 priority) {
        return priority.ordinal();
    }

    public static d_2 b(int code) {
        d_2[] values = d_2.values();
        if (code < 0 || code >= values.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + code);
        }
        return values[code];
    }
}
