package app.playback;

/** Video engine internals (the player library's own code left in the first commit):  the player: its timeline and its analytics renderer. */
public class Player extends PlayerBase {
    public Object renderer;
    public Object timeline;
    /** The analytics event dispatcher (app.player.events.PlayerEventDispatcher). */
    public Object eventDispatcher;

    /** The timeline now playing. */
    public Object currentState() {
        return timeline;
    }
}
