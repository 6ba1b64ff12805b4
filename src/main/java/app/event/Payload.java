package app.event;

import app.media.ContentItem;

/** Video engine internals (the player library's own code left in the first commit):  the window and period that DRM events are told for. */
public final class Payload {
    public final int index;
    public final ContentItem item;

    public Payload(int index, ContentItem item) {
        this.index = index;
        this.item = item;
    }
}
