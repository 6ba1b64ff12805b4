package app.store;

/** The priciest pricing phase of a subscription product (ShopManager.buildOfferDetails). */
public final class OfferDetails {
    public String productId;
    public long priceMicros;
    public String formattedPrice;
    /** ISO 8601 period, e.g. P1M. */
    public String billingPeriod;
}
