package app.content;

import app.media.ContentItem;

import java.util.ArrayList;
import java.util.Collection;

/** Video engine internals (the player library's own code left in the first commit):  the media periods of a playlist in play order. */
public final class ContentList extends ArrayList<ContentItem> {
    public ContentList(Collection<ContentItem> items) {
        super(items);
    }
}
