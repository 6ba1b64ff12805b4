package U7;

/** Firebase internals (the library's own code left in the first commit): fetch statuses: j lists them (0 fetched, 1 backend has no update, 2 stored copy used). */
public final class h_2 {
    public static final int[] j = {0, 1, 2};
}
