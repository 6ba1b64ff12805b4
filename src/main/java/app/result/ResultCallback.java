package app.result;

/**
 * Takes one result.
 */
public interface ResultCallback {
    void onResult(Object result);
}
