package app.playback;

/** Video engine internals (the player library's own code left in the first commit):  the player: its timeline and its analytics renderer. */
public class Player extends PlayerBase {
    public Object renderer;
    public Object timeline;
    /** The analytics event dispatcher (app.player.events.PlayerEventDispatcher). */
    public Object eventDispatcher;
    /** The analytics (analytics.Renderer). */
    public Object analytics;
    public player.Snapshot state = new player.Snapshot();
    public final java.util.List<player.Item> items = new java.util.ArrayList<>();
    public final player.Window2 window = new player.Window2();
    public int pendingUpdates;
    public int pendingReason;
    public boolean reasonPending;
    public int pendingChangeReason;
    public int maskedIndex = -1;
    public long maskedPositionMs;
    public render.Info info;
    public final Listeners listeners = new Listeners();
    public android.view.Surface surface;

    /** The player's listeners; an event is handed to each. */
    public static final class Listeners {
        public final java.util.concurrent.CopyOnWriteArrayList<Object> all = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void send(int eventFlag, b5.k_2 event) {
            for (Object listener : all) {
                event.invoke(listener);
            }
        }
    }

    /** Takes the new playback state. */
    public void updateState(player.Snapshot snapshot, int timelineChangeReason, int playWhenReadyChangeReason, boolean positionDiscontinuity, int discontinuityReason, long discontinuityWindowStartPositionUs, int ignored, boolean repeatCurrentMediaItem) {
        state = snapshot;
    }

    public void setSurface(android.view.Surface surface) {
        this.surface = surface;
    }

    /** The timeline now playing. */
    public Object currentState() {
        return timeline;
    }
}
