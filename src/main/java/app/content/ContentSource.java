package app.content;

import app.media.ContentItem;

import java.util.ArrayList;
import java.util.List;

/** Video engine internals (the player library's own code left in the first commit):  the player's queue of media periods. */
public final class ContentSource {
    public final List<ContentItem> items = new ArrayList<>();

    public ContentList toContentList() {
        return new ContentList(items);
    }
}
