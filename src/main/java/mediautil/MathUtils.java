package mediautil;

/** Video engine internals (the player library's own code left in the first commit): integer maths. */
public final class MathUtils {
    /** numerator / denominator rounded up (positive arguments). */
    public static int ceilDivide(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }
}
