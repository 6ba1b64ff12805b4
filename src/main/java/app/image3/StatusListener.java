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
}
