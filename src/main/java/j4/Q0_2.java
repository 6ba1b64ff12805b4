package j4;

import M4.P_2;

/** Video engine internals (the player library's own code left in the first commit): a track group with each track's support and selection, and whether it adapts. */
public final class Q0_2 implements h_2 {
    public static final String f = Integer.toString(0, 36);
    public static final String w = Integer.toString(1, 36);
    public static final String x = Integer.toString(3, 36);
    public static final String y = Integer.toString(4, 36);
    public final P_2 group;
    public final boolean adaptive;
    public final int[] trackSupport;
    public final boolean[] trackSelected;

    public Q0_2(P_2 group, boolean adaptive, int[] trackSupport, boolean[] trackSelected) {
        if (trackSupport.length != group.a || trackSelected.length != group.a) {
            throw new IllegalArgumentException();
        }
        this.group = group;
        this.adaptive = adaptive;
        this.trackSupport = trackSupport;
        this.trackSelected = trackSelected;
    }
}
