/*
 * Holds one timeline window's fields. b() sets them all at once and returns the same object, so a
 * single instance can be refilled for each window that is asked for. The base-36 strings are the
 * window's Bundle keys.
 */
package j4;

/** Video engine internals (the player library's own code left in the first commit): a window of a timeline: its media item, times, flags, live settings and periods. */
public final class O0_2 implements h_2 {
    public static final Object I = new Object();
    public static final String K = Integer.toString(1, 36);
    public static final String L = Integer.toString(2, 36);
    public static final String M = Integer.toString(3, 36);
    public static final String N = Integer.toString(4, 36);
    public static final String O = Integer.toString(5, 36);
    public static final String P = Integer.toString(6, 36);
    public static final String Q = Integer.toString(7, 36);
    public static final String R = Integer.toString(8, 36);
    public static final String S = Integer.toString(9, 36);
    public static final String T = Integer.toString(10, 36);
    public static final String U = Integer.toString(11, 36);
    public static final String V = Integer.toString(12, 36);
    /**
     * Keys run from 1 to 13 in base 36: "1" to "9", then "a" to "d", so W is "d" and no key here
     * is "0".
     */
    public static final String W = Integer.toString(13, 36);
    public Object uid;
    public d0_2 mediaItem;
    public Object manifest;
    public long presentationStartTimeMs, windowStartTimeMs, elapsedRealtimeEpochOffsetMs;
    public boolean isSeekable, isDynamic;
    public X_2 liveConfiguration;
    /**
     * Positions and durations are in microseconds, while the start times and the epoch offset are
     * in milliseconds.
     */
    public long defaultPositionUs, durationUs;
    public int firstPeriodIndex, lastPeriodIndex;
    public long positionInFirstPeriodUs;
    /** Whether the window is a placeholder. */
    public boolean B;

    /**
     * Every field except B comes from the arguments, so no value from an earlier fill survives a
     * refill.
     */
    public O0_2 b(Object uid, d0_2 mediaItem, Object manifest, long presentationStartTimeMs, long windowStartTimeMs,
            long elapsedRealtimeEpochOffsetMs, boolean isSeekable, boolean isDynamic, X_2 liveConfiguration,
            long defaultPositionUs, long durationUs, int firstPeriodIndex, int lastPeriodIndex, long positionInFirstPeriodUs) {
        this.uid = uid;
        this.mediaItem = mediaItem;
        this.manifest = manifest;
        this.presentationStartTimeMs = presentationStartTimeMs;
        this.windowStartTimeMs = windowStartTimeMs;
        this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.liveConfiguration = liveConfiguration;
        this.defaultPositionUs = defaultPositionUs;
        this.durationUs = durationUs;
        this.firstPeriodIndex = firstPeriodIndex;
        this.lastPeriodIndex = lastPeriodIndex;
        this.positionInFirstPeriodUs = positionInFirstPeriodUs;
        // Each refill resets the placeholder flag, so a caller that needs a placeholder window
        // must set B after calling b().
        this.B = false;
        return this;
    }
}
