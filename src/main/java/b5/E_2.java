package b5;

/** Video engine internals (the player library's own code left in the first commit): small maths helpers. */
public final class E_2 {
    /** The value kept within [min, max]. */
    public static long i(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
