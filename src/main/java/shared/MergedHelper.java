package shared;

/** Video engine internals (the player library's own code left in the first commit): argument checks. */
public final class MergedHelper {
    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
