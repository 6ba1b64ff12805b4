package b5;

/** Video engine internals (the player library's own code left in the first commit): the log; f() is a warning whose text the build stripped. */
public final class n_2 {
    public static int warnings;

    public static void f() {
        warnings++;
    }
}
