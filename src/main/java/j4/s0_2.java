package j4;

/** Video engine internals (the player library's own code left in the first commit): a percentage rating (-1 when unrated). */
public final class s0_2 extends G0_2 {
    public static final String f = Integer.toString(1, 36);
    public static final g_2 e = bundle -> new s0_2(bundle.getFloat(f, -1.0f));
    public final float percent;

    public s0_2(float percent) {
        this.percent = percent;
    }
}
