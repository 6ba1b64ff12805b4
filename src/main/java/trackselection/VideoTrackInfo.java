package trackselection;

import source.TrackGroupData;

/** Video engine internals (the player library's own code left in the first commit): a video track candidate: its mixed-mime support and whether it fits the viewport. */
public final class VideoTrackInfo extends TrackInfo {
    public final SelectionParameters parameters;
    public final int mixedMimeTypeSupport;
    public final boolean isWithinViewport;

    public VideoTrackInfo(int rendererIndex, TrackGroupData group, int trackIndex, SelectionParameters parameters, int support, int mixedMimeTypeSupport, boolean isWithinViewport) {
        super(rendererIndex, group, trackIndex, support);
        this.parameters = parameters;
        this.mixedMimeTypeSupport = mixedMimeTypeSupport;
        this.isWithinViewport = isWithinViewport;
    }
}
