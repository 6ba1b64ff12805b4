package k4;

/** Video engine internals (the player library's own code left in the first commit): a listener to playback analytics events. */
public interface c_2 {
}
