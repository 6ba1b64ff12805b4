package app.player.events;

/** Video engine internals (the player library's own code left in the first commit):  when a player event happened. */
public final class PlayerEventTime {
    public final long realtimeMs;

    public PlayerEventTime(long realtimeMs) {
        this.realtimeMs = realtimeMs;
    }
}
