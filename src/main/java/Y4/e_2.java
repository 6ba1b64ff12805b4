package Y4;

import M4.P_2;

/** Video engine internals (the player library's own code left in the first commit): one audio track of a track group and how the renderer supports it. */
public final class e_2 {
    public final int rendererIndex;
    public final P_2 group;
    public final int trackIndex;
    public final h_2 parameters;
    public final int formatSupport;
    public final boolean hasMappedVideoTracks;
    public final d_2 check;

    public e_2(int rendererIndex, P_2 group, int trackIndex, h_2 parameters, int formatSupport,
            boolean hasMappedVideoTracks, d_2 check) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.formatSupport = formatSupport;
        this.hasMappedVideoTracks = hasMappedVideoTracks;
        this.check = check;
    }
}
