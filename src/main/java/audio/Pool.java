package audio;

import java.util.concurrent.ExecutorService;

/** Video engine internals (the player library's own code left in the first commit): the shared background executor that releases audio tracks; it is shut down when no release is pending. */
public final class Pool {
    public static final Object lock = new Object();
    public static int pendingReleases;
    public static ExecutorService executor;
}
