package source;

import media.TrackFormat;

/** Video engine internals (the player library's own code left in the first commit): what a media load fetched: the track type (0 default, 1 audio, 2 video, 3 text), its format and why it was selected. */
public final class LoadData {
    public final int trackType;
    public final TrackFormat format;
    public final int selectionReason;

    public LoadData(int trackType, TrackFormat format, int selectionReason) {
        this.trackType = trackType;
        this.format = format;
        this.selectionReason = selectionReason;
    }
}
