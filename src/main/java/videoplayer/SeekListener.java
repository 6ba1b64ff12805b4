package videoplayer;

/** Told where the user let go of the seek bar, in ms. */
public interface SeekListener {
    void onSeek(long positionMs);
}
