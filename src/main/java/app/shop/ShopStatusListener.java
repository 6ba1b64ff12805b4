package app.shop;

/** A BillingFragment's entry in ShopManager's connection status listeners. */
public final class ShopStatusListener {
    public final BillingFragment fragment;

    public ShopStatusListener(BillingFragment fragment) {
        this.fragment = fragment;
    }
}
