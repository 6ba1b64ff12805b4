package app.functions;

/** Delivers an event to one listener (PurchaseCallbacks.invoke). */
public interface ListenerEvent {
    void invoke(Object listener);
}
