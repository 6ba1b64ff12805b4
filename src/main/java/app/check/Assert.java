package app.check;

/** Argument checks of the library code. */
public final class Assert {
    /** isTrue, failing with an IllegalStateException. */
    public static void check(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void isTrue(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
