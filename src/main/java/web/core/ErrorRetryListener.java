package web.core;

/**
 * Told the status of a request that failed (-1 when no answer came).
 */
public interface ErrorRetryListener {
    void onError(int status);
}
