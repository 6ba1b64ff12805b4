/*
 * Keeps one shared emoji metadata holder whose load state moves from default to loading and then
 * to succeeded or failed. load hands the loader a callback that stores either the metadata or the
 * failure, and get returns the instance only after something has set it.
 */
package emoji.compat;

import app.meta.Metadata;

/** Holds the emoji metadata, loaded once through its loader. */
public final class EmojiCompat {
    public static final int LOAD_STATE_DEFAULT = 0;
    public static final int LOAD_STATE_LOADING = 1;
    public static final int LOAD_STATE_SUCCEEDED = 2;
    public static final int LOAD_STATE_FAILED = 3;

    public static volatile EmojiCompat instance;

    public final MetadataLoader loader;
    public volatile int loadState = LOAD_STATE_DEFAULT;
    public volatile Metadata metadata;
    public volatile Throwable failure;

    public EmojiCompat(MetadataLoader loader) {
        this.loader = loader;
    }

    /**
     * The volatile field is read once into a local, so the null check and the return see the same
     * value; it throws IllegalStateException while it is still null.
     */
    public static EmojiCompat get() {
        EmojiCompat compat = instance;
        if (compat == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return compat;
    }

    /** Starts loading unless the metadata is loading or loaded. */
    public void load() {
        // The check and the switch to loading happen under the lock, so concurrent calls start at
        // most one load; after a failure a new call starts loading again.
        synchronized (this) {
            if (loadState == LOAD_STATE_LOADING || loadState == LOAD_STATE_SUCCEEDED) {
                return;
            }
            loadState = LOAD_STATE_LOADING;
        }
        // The loader is called outside the lock, so a loader that reports at once runs the
        // callback without holding it.
        loader.load(new MetadataRepoLoaderCallback() {
            @Override
            public void onLoaded(Metadata loaded) {
                // metadata is written before loadState, both volatile, so a thread that sees
                // succeeded also sees the metadata.
                metadata = loaded;
                loadState = LOAD_STATE_SUCCEEDED;
            }

            @Override
            public void onFailed(Throwable throwable) {
                // failure is stored before the state, so a thread that sees failed can read the
                // cause.
                failure = throwable;
                loadState = LOAD_STATE_FAILED;
            }
        });
    }

    /** Told once whether the metadata loaded. */
    public abstract static class MetadataRepoLoaderCallback {
        public abstract void onLoaded(Metadata metadata);

        public abstract void onFailed(Throwable throwable);
    }

    /** Loads the metadata and tells the callback. */
    public interface MetadataLoader {
        void load(MetadataRepoLoaderCallback callback);
    }
}
