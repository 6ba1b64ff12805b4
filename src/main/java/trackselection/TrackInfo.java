package trackselection;

import source.TrackGroupData;

/** Video engine internals (the player library's own code left in the first commit): one track of a group as a selection candidate, with its renderer support. */
public abstract class TrackInfo {
    public final int rendererIndex;
    public final TrackGroupData group;
    public final int trackIndex;
    public final int support;

    protected TrackInfo(int rendererIndex, TrackGroupData group, int trackIndex, int support) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.support = support;
    }
}
