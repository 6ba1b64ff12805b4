package render;

/** Video engine internals (the player library's own code left in the first commit): a renderer's event relay: its listener gets the renderer's events. */
public final class EventRelay {
    public Object listener;
}
