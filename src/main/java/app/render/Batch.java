package app.render;

import app.media.ContentItem;

/** Video engine internals (the player library's own code left in the first commit):  when and for which period an event happened (windowIndex -1: the period playing). */
public final class Batch {
    public final long realtimeMs;
    public final int windowIndex;
    public final ContentItem item;

    public Batch(long realtimeMs, int windowIndex, ContentItem item) {
        this.realtimeMs = realtimeMs;
        this.windowIndex = windowIndex;
        this.item = item;
    }
}
