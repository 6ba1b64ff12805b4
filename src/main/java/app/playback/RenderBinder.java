package app.playback;

/** Video engine internals (the player library's own code left in the first commit):  the player listener that passes queue updates to the analytics renderer. */
public final class RenderBinder {
    public final Object renderer;

    public RenderBinder(Object renderer) {
        this.renderer = renderer;
    }
}
