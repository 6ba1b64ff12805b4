package X0;

/** Video engine internals (the player library's own code left in the first commit): argument checks. */
public final class B_2 {
    private B_2() {
    }

    /** The value, when it is not negative; otherwise an IllegalArgumentException naming it. */
    public static int f(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
