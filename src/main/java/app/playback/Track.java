package app.playback;

/** Video engine internals (the player library's own code left in the first commit):  a track's format. */
public final class Track {
    public final String mimeType;

    public Track(String mimeType) {
        this.mimeType = mimeType;
    }
}
