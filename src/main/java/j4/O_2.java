package j4;

/** Video engine internals (the player library's own code left in the first commit): a heart rating: unrated, or hearted or not. */
public final class O_2 extends G0_2 {
    public static final String e = Integer.toString(1, 36);
    public static final String f = Integer.toString(2, 36);
    public static final g_2 w = bundle -> bundle.getBoolean(e, false) ? new O_2(bundle.getBoolean(f, false)) : new O_2();
    public final boolean rated;
    public final boolean heart;

    public O_2() {
        rated = false;
        heart = false;
    }

    public O_2(boolean heart) {
        rated = true;
        this.heart = heart;
    }
}
