package emoji.compat;

/** Emoji library internals: an emoji config, the loader that fetches its metadata. */
public final class AuthCallbacks {
    public final EmojiCompat.MetadataLoader loader;

    public AuthCallbacks(EmojiCompat.MetadataLoader loader) {
        this.loader = loader;
    }
}
