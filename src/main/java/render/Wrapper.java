package render;

/** Video engine internals (the player library's own code left in the first commit): a renderer event listener (app.playback.Holder is one). */
public interface Wrapper {
}
