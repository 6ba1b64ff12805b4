package app.render;

/** Video engine internals (the player library's own code left in the first commit):  where a media source's events go. */
public interface RenderTarget {
}
