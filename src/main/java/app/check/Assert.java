package app.check;

/** Argument checks of the library code. */
public final class Assert {
    public static void isTrue(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
