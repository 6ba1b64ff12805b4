package app.media;

/** Video engine internals (the player library's own code left in the first commit):  a media period of the playlist, by its uid. */
public final class ContentItem {
    public final Object uid;

    public ContentItem(Object uid) {
        this.uid = uid;
    }
}
