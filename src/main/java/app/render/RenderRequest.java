package app.render;

import app.playback.Track;
import app.request.RequestData;

/** Video engine internals (the player library's own code left in the first commit):  an input format event (1009) for the analytics listeners. */
public final class RenderRequest {
    public final Batch batch;
    public final Track track;
    public final RequestData requestData;
    public final int kind;

    public RenderRequest(Batch batch, Track track, RequestData requestData, int kind) {
        this.batch = batch;
        this.track = track;
        this.requestData = requestData;
        this.kind = kind;
    }
}
