package app.image3;

/**
 * Reports start, finish, cancellation and the chosen path or paths.
 */
public interface StatusListener {
    void onPathsSelected(final String[] paths);

    void onCancelled();

    void onPathSelected(final String path);

    void onStarted();

    void onFinished();

    /** The upload failed: by default the wait ends as a cancellation does. */
    default void onFailed() {
        onCancelled();
    }
}
