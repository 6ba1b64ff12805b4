package app.clicks;

/** Hears a result code (PurchaseCallbacks.accept hands its response code on). */
public interface RegisterClickListener {
    void handle(int code);
}
