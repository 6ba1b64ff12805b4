package app.billing2;

import com.android.billingclient.api.Purchase;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

import app.request.ConfirmCallback;
import J0.ConsumeRequest;
import z1.BillingResult;
import z1.ProductDetails;
import z1.b_2;
import z1.i_2;
import z2.PendingPurchaseCallback;

/**
 * Takes the server's answer to a vote-consume request, then the billing client's consume result
 * for the same purchase.
 */
public final class ConsumeResultCallback implements ConfirmCallback, i_2 {
    public final ShopManager manager;
    public final Purchase purchase;
    public final BelsatroPurchaseData purchaseData;
    public final PendingPurchaseCallback callback;

    /**
     * Both constructors fill the same fields; only the parameter order differs.
     */
    public ConsumeResultCallback(final ShopManager manager, final Purchase purchase, final BelsatroPurchaseData purchaseData, final PendingPurchaseCallback callback) {
        super();
        this.manager = manager;
        this.purchaseData = purchaseData;
        this.purchase = purchase;
        this.callback = callback;
    }

    public ConsumeResultCallback(final ShopManager manager, final BelsatroPurchaseData purchaseData, final Purchase purchase, final PendingPurchaseCallback callback) {
        super();
        this.manager = manager;
        this.purchaseData = purchaseData;
        this.purchase = purchase;
        this.callback = callback;
    }

    @Override
    public final void a(final BillingResult billingResult) {
        final ShopManager manager = this.manager;
        manager.getClass();
        final int responseCode = billingResult.a;
        final BelsatroPurchaseData purchaseData = this.purchaseData;
        final PendingPurchaseCallback callback = this.callback;
        // A successful consume marks the purchase acknowledged and completes it. Any other code
        // leaves it incomplete.
        if (responseCode == 0) {
            manager.updatePurchaseStatus(purchaseData, "acknowledged", this.purchase);
            callback.onComplete(purchaseData);
        }
        else {
            manager.logWarning("Consume: Billing client consume async error[%s] msg: %s", new Object[] { ShopManager.responseCodeToString(responseCode), billingResult.b });
            callback.onIncomplete(purchaseData);
        }
    }

    @Override
    public final void onConfirm(final boolean b) {
        final ShopManager manager = this.manager;
        final Purchase purchase = this.purchase;
        final BelsatroPurchaseData purchaseData = this.purchaseData;
        final PendingPurchaseCallback callback = this.callback;
        // When confirmed, a product known not to be in-app is left unconsumed, and neither
        // callback method is called. Missing product details still lead to a consume.
        if (b) {
            final ProductDetails productDetails = manager.getProductDetails(purchase);
            if (productDetails != null) {
                if (!"inapp".equals(productDetails.d)) {
                    return;
                }
            }
            final String token = purchase.d();
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            final ConsumeRequest consumeRequest = new ConsumeRequest(0);
            consumeRequest.purchaseToken = token;
            final b_2 billingClient = manager.billingClient;
            // Without a client, the failure goes to onPurchaseFailed with code -1, not to the
            // pending callback.
            if (billingClient == null) {
                manager.onPurchaseFailed(purchaseData, -1, "Billing client is null");
            }
            else {
                billingClient.a(consumeRequest, new ConsumeResultCallback(manager, purchaseData, purchase, callback));
            }
            return;
        }
        // An unconfirmed request marks the purchase unspecified and ends incomplete.
        manager.updatePurchaseStatus(purchaseData, "unspecified", purchase);
        callback.onIncomplete(purchaseData);
    }
}
