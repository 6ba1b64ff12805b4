package player;

/** Video engine internals (library code left in the first commit): the player state an event reports. */
public final class PlayerSnapshot {
    public final int playbackState;
    public final boolean playWhenReady;

    public PlayerSnapshot(int playbackState, boolean playWhenReady) {
        this.playbackState = playbackState;
        this.playWhenReady = playWhenReady;
    }
}
