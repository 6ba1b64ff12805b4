package q6;

/** Video engine internals (the player library's own code left in the first commit): argument checks. */
public final class f_2 {
    public static void h(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
