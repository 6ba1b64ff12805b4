package j4;

/** Video engine internals (the player library's own code left in the first commit): a period of a timeline: its window, duration, position in the window, ads and placeholder flag. */
public final class N0_2 implements h_2 {
    public static final String x = Integer.toString(0, 36);
    public static final String y = Integer.toString(1, 36);
    public static final String z = Integer.toString(2, 36);
    public static final String A = Integer.toString(3, 36);
    public static final String B = Integer.toString(4, 36);
    public Object id;
    public Object uid;
    public int windowIndex;
    public long durationUs;
    public long positionInWindowUs;
    public N4.b_2 adPlaybackState;
    public boolean isPlaceholder;

    public N0_2 j(Object id, Object uid, int windowIndex, long durationUs, long positionInWindowUs, N4.b_2 adPlaybackState, boolean isPlaceholder) {
        this.id = id;
        this.uid = uid;
        this.windowIndex = windowIndex;
        this.durationUs = durationUs;
        this.positionInWindowUs = positionInWindowUs;
        this.adPlaybackState = adPlaybackState;
        this.isPlaceholder = isPlaceholder;
        return this;
    }
}
