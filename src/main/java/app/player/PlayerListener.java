package app.player;

/** Hears a player event code (PurchaseCallbacks.invoke hands its response code on). */
public interface PlayerListener {
    void onEvent(int code);
}
