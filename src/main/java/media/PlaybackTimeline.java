package media;

/** Video engine internals (the player library's own code left in the first commit): the timeline of what is playing: its periods by uid. */
public final class PlaybackTimeline {
    public final java.util.List<Object> periodUids;

    public PlaybackTimeline(java.util.List<Object> periodUids) {
        this.periodUids = periodUids;
    }
}
