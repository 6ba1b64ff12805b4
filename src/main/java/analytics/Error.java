package analytics;

/** Video engine internals (the player library's own code left in the first commit): a codec error event; kind 0 video codec. */
public final class Error implements b5.k_2 {
    public final Batch batch;
    public final Exception error;
    public final int kind;

    public Error(Batch batch, Exception error, int kind) {
        this.batch = batch;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        ((Renderer.Listener) listener).onVideoCodecError(batch, error);
    }
}
