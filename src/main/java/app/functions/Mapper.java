package app.functions;

/** Takes one value (PurchaseCallbacks.accept). */
public interface Mapper {
    void accept(Object value);
}
