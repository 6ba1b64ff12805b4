package j4;

import R.SwitchTask;

/** Video engine internals (the player library's own code left in the first commit): a star rating out of a number of stars (-1 when unrated). */
public final class K0_2 extends G0_2 {
    public static final String e = Integer.toString(1, 36);
    public static final String f = Integer.toString(2, 36);
    public static final g_2 w = new SwitchTask(5);
    public final int maxStars;
    public final float starRating;

    public K0_2(int maxStars) {
        this(maxStars, -1.0f);
    }

    public K0_2(int maxStars, float starRating) {
        this.maxStars = maxStars;
        this.starRating = starRating;
    }
}
