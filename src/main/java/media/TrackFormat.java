package media;

/** Video engine internals (the player library's own code left in the first commit): a track's format: mime type and picture size (-1 when unknown). */
public final class TrackFormat {
    public final String sampleMimeType;
    public final int width;
    public final int height;

    public TrackFormat(TrackFormatBuilder builder) {
        sampleMimeType = builder.sampleMimeType;
        width = builder.width;
        height = builder.height;
    }

    /** width × height, or -1 when either is unknown. */
    public int getPixelCount() {
        return width == -1 || height == -1 ? -1 : width * height;
    }

    public TrackFormatBuilder buildUpon() {
        TrackFormatBuilder builder = new TrackFormatBuilder();
        builder.sampleMimeType = sampleMimeType;
        builder.width = width;
        builder.height = height;
        return builder;
    }
}
