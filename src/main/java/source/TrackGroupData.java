package source;

import media.TrackFormat;

/** Video engine internals (the player library's own code left in the first commit): a group of tracks of the same content in different formats. */
public final class TrackGroupData {
    public final int length;
    public final TrackFormat[] formats;

    public TrackGroupData(TrackFormat... formats) {
        this.formats = formats;
        this.length = formats.length;
    }
}
