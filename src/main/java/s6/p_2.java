package s6;

/** Library internal: the Kotlin null checks as the minified lines name them. */
public final class p_2 {
    /** checkNotNull: a null value fails at once. */
    public static void m(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** checkNotNullParameter: a null parameter fails with its name. */
    public static void r(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** checkNotNullExpressionValue: a null result fails with the expression. */
    public static void q(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
