package analytics;

/** Video engine internals (the player library's own code left in the first commit): the time an analytics event happened. */
public final class Batch {
    public final long realtimeMs;

    public Batch(long realtimeMs) {
        this.realtimeMs = realtimeMs;
    }
}
