package p4;

/** Video engine internals (the player library's own code left in the first commit): the file types in the order their extractors are tried. */
public final class j_2 {
    public static final int[] b = new int[0];
}
