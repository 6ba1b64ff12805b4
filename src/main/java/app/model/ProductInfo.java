package app.model;

/** Billing library internals: the product a purchase listener is told about. */
public final class ProductInfo {
    public final String id;

    public ProductInfo(String id) {
        this.id = id;
    }
}
