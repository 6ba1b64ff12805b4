package web.core;

/**
 * Told when a request succeeded.
 */
public interface ImageLoadListener {
    void onSuccess();
}
