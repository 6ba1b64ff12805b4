package status;

/** Equality and hash of a backend response status, kept as its number (1 = OK …). */
public final class ResponseStatusUtil {
    public static boolean isEqual(int status, int other) {
        return status == other;
    }

    public static int hash(int status) {
        return status;
    }

    /** A StringBuilder that starts with prefix (shop package logs). */
    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }
}
