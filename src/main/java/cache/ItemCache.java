package cache;

import android.util.LruCache;

/** A small least-recently-used cache of list items; BelsatroConventionListView keeps up to 4. */
public final class ItemCache extends LruCache<Object, Object> {

    public ItemCache(int maxSize) {
        super(maxSize);
    }
}
