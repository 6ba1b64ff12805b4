package A5;

/** Video engine internals (the player library's own code left in the first commit): growth of an array-backed builder; the event transport library's log tag (t) and warning with a value (j). */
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

    /** The log tag of a component of the event transport library. */
    public static String t(String tag) {
        return "TRuntime." + tag;
    }

    /** Logs a warning of the component: the message with the value in place of its first %n. */
    public static void j(int value, String tag, String message) {
        android.util.Log.w(t(tag), message.replaceFirst("%n", String.valueOf(value)));
    }
}
