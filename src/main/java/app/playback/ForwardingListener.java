package app.playback;

/** Video engine internals (the player library's own code left in the first commit):  a media source's event listener, which forwards its events through its handle. */
public final class ForwardingListener {
    public final Object handle;

    public ForwardingListener(Object handle) {
        this.handle = handle;
    }
}
