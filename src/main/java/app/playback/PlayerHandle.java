package app.playback;

import app.render.RenderTarget;

/** Video engine internals (the player library's own code left in the first commit):  a media source's handle: where its events go. */
public final class PlayerHandle {
    public final RenderTarget renderTarget;

    public PlayerHandle(RenderTarget renderTarget) {
        this.renderTarget = renderTarget;
    }
}
