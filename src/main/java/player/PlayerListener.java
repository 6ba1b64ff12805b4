package player;

/** Video engine internals (library code left in the first commit): hears a player event (the state and the event's reason). */
public interface PlayerListener {
    void onEvent(PlayerSnapshot snapshot, int reason);
}
