package s6;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's null checks as the minified code calls them (r = checkNotNullParameter, m = checkNotNull). */
public final class p_2 {
    private p_2() {
    }

    public static void r(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void m(Object value) {
        Intrinsics.checkNotNull(value);
    }
}
