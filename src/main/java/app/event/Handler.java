package app.event;

import app.media.ContentItem;

/** Video engine internals (the player library's own code left in the first commit):  told of a DRM session error for a window and period. */
public interface Handler {
    void handleError(int windowIndex, ContentItem item, Exception exception);
}
