package app.playback;

/** Video engine internals (the player library's own code left in the first commit):  the base of the player that the analytics follow. */
public abstract class PlayerBase {
}
