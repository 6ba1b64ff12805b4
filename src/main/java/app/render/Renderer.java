package app.render;

import android.os.SystemClock;

import app.event.Handler;
import app.media.ContentItem;
import app.media.Listener;
import app.playback.PlayerBase;

import java.util.ArrayList;
import java.util.List;

/** Video engine internals (the player library's own code left in the first commit):  the analytics collector: stamps each player event with a Batch and keeps it for its listeners (load 1000, error 1003, input format 1009, DRM error 1024). */
public final class Renderer implements RenderTarget, Handler {
    public final PlayerBase player;
    public final RenderState state = new RenderState();
    public final List<Object[]> events = new ArrayList<>();

    public Renderer(PlayerBase player) {
        this.player = player;
    }

    /** A batch for the period playing now. */
    public Batch newBatch() {
        return new Batch(SystemClock.elapsedRealtime(), -1, state.resolvedItem);
    }

    public void send(Batch batch, int eventFlag, Object event) {
        synchronized (events) {
            events.add(new Object[] {batch, eventFlag, event});
        }
    }

    public void handleLoad(int windowIndex, ContentItem item, Listener load) {
        send(new Batch(SystemClock.elapsedRealtime(), windowIndex, item), 1000, load);
    }

    public void handleError(int windowIndex, ContentItem item, Exception exception) {
        send(new Batch(SystemClock.elapsedRealtime(), windowIndex, item), 1003, exception);
    }
}
