package app.load;

/** Something that loads its data again from the server (FeedCallback: the uncached feed refetch). */
public interface Loader {
    void load();
}
