package app.util;

/**
 * The null checks the code runs on parameters and values (one class for the names Checks, ErrorLogger
 * and the like use).
 */
public final class Checks {
    private Checks() {
    }

    /** Throws NullPointerException for a null value. */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** Throws NullPointerException naming the parameter when it is null. */
    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
