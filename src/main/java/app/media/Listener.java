package app.media;

/** Video engine internals (the player library's own code left in the first commit):  what one media load did (bytes loaded, time taken). */
public final class Listener {
    public final long bytesLoaded;
    public final long loadDurationMs;

    public Listener(long bytesLoaded, long loadDurationMs) {
        this.bytesLoaded = bytesLoaded;
        this.loadDurationMs = loadDurationMs;
    }
}
