package app.billing;

import app.model.ProductInfo;

/** Billing library internals: told whether a product's purchase was verified. */
public interface PurchaseListener {
    void onResult(ProductInfo product, boolean verified);
}
