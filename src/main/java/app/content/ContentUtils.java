package app.content;

import app.media.ContentItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Video engine internals (the player library's own code left in the first commit):  list copies. */
public final class ContentUtils {
    private ContentUtils() {
    }

    /** An unmodifiable copy of the list. */
    public static List<ContentItem> copyOf(List<ContentItem> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }
}
