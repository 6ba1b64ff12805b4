package A5;

/** Video engine internals (the player library's own code left in the first commit): growth of an array-backed builder. */
public final class g_2 {
    private g_2() {
    }

    /** A new capacity of at least needed: the old one grown by half, for fewer copies. */
    public static int l(int oldCapacity, int needed) {
        if (needed < 0) {
            throw new IllegalArgumentException("cannot store more than Integer.MAX_VALUE elements");
        }
        long grown = (long) oldCapacity + (oldCapacity >> 1) + 1;
        return (int) Math.min(Integer.MAX_VALUE, Math.max(grown, needed));
    }
}
