package media;

/** Video engine internals (the player library's own code left in the first commit): the player as its analytics listeners see it. */
public interface MediaPlayer {
}
