package j4;

import R.SwitchTask;

/** Video engine internals (the player library's own code left in the first commit): a thumbs-up or thumbs-down rating. */
public final class L0_2 extends G0_2 {
    public static final String e = Integer.toString(1, 36);
    public static final String f = Integer.toString(2, 36);
    public static final g_2 w = new SwitchTask(6);
    public final boolean rated;
    public final boolean thumbsUp;

    public L0_2() {
        rated = false;
        thumbsUp = false;
    }

    public L0_2(boolean thumbsUp) {
        rated = true;
        this.thumbsUp = thumbsUp;
    }
}
