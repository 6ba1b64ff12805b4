package analytics;

/** Video engine internals (the player library's own code left in the first commit): a decoder-released event; kind 0 audio, 1 video. */
public final class Event implements b5.k_2 {
    public final Batch batch;
    public final String decoderName;
    public final int kind;

    public Event(Batch batch, String decoderName, int kind) {
        this.batch = batch;
        this.decoderName = decoderName;
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        ((Renderer.Listener) listener).onDecoderReleased(batch, decoderName, kind == 1);
    }
}
