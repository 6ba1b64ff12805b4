package media;

/** Video engine internals (the player library's own code left in the first commit): builds a track format; starts from an existing one with TrackFormat.buildUpon(). */
public final class TrackFormatBuilder {
    public String sampleMimeType;
    public int width = -1;
    public int height = -1;
}
