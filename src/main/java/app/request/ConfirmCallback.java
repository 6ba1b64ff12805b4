package app.request;

/**
 * Told once whether a request (or a transaction) went through.
 */
public interface ConfirmCallback {
    void onConfirm(boolean success);
}
