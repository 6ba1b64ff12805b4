package app.billing;

import com.android.billingclient.api.ProductDetails;

/** Billing library internals: a purchase waiting for its verification. */
public final class PurchaseRequest {
    public final ProductDetails details;

    public PurchaseRequest(ProductDetails details) {
        this.details = details;
    }
}
