package j4;

/** Video engine internals (the player library's own code left in the first commit): the live playback target offset of a media item (C.TIME_UNSET when unset). */
public final class X_2 implements h_2 {
    public static final String KEY_TARGET_OFFSET = Integer.toString(0, 36);
    public static final g_2 B = bundle -> new X_2(bundle.getLong(KEY_TARGET_OFFSET, -9223372036854775807L));
    public final long targetOffsetMs;

    public X_2(long targetOffsetMs) {
        this.targetOffsetMs = targetOffsetMs;
    }
}
