package player;

/** Video engine internals (the player library's own code left in the first commit): a playback state update from the playback thread: how many operations it acknowledges, and its reasons. */
public final class Update {
    public Snapshot snapshot;
    public int count;
    public boolean hasReason;
    public int reason;
    public boolean hasChangeReason;
    public int changeReason;
}
