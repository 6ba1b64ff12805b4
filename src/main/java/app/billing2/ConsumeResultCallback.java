/*
 * Finishes a pending vote purchase once the server has answered a consume-vote request. onConfirm
 * takes that answer. On true it consumes the store purchase and passes a fresh instance of this
 * class as the consume listener, so one class carries the purchase, its stored data and the
 * pending callback through both steps. On false it stores the data as unspecified.
 * onConsumeResponse then turns the store's consume result into onComplete or onIncomplete on the
 * pending callback.
 */
package app.billing2;

import com.android.billingclient.api.Purchase;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

import app.request.ConfirmCallback;
import app.lifecycle.views.PendingPurchaseCallback;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;

public final class ConsumeResultCallback implements ConfirmCallback, ConsumeResponseListener {
    public final ShopManager manager;
    public final Purchase purchase;
    public final BelsatroPurchaseData purchaseData;
    public final PendingPurchaseCallback callback;

    public ConsumeResultCallback(final ShopManager manager, final Purchase purchase, final BelsatroPurchaseData purchaseData, final PendingPurchaseCallback callback) {
        super();
        this.manager = manager;
        this.purchaseData = purchaseData;
        this.purchase = purchase;
        this.callback = callback;
    }

    /**
     * Sets the same fields as the constructor above, with the purchase data and purchase arguments
     * swapped; onConfirm uses this form for its consume listener.
     */
    public ConsumeResultCallback(final ShopManager manager, final BelsatroPurchaseData purchaseData, final Purchase purchase, final PendingPurchaseCallback callback) {
        super();
        this.manager = manager;
        this.purchaseData = purchaseData;
        this.purchase = purchase;
        this.callback = callback;
    }

    @Override
    public final void onConsumeResponse(final BillingResult billingResult, final String purchaseToken) {
        final ShopManager manager = this.manager;
        // Called only so that a null manager fails here with a NullPointerException, before any
        // result is handled.
        manager.getClass();
        final int responseCode = billingResult.getResponseCode();
        final BelsatroPurchaseData purchaseData = this.purchaseData;
        final PendingPurchaseCallback callback = this.callback;
        // Code 0 is the billing library's OK. The data is saved as acknowledged before onComplete
        // is called.
        if (responseCode == 0) {
            manager.savePurchaseData(purchaseData, "acknowledged", this.purchase);
            callback.onComplete(purchaseData);
        }
        else {
            manager.warn("Consume: Billing client consume async error[%s] msg: %s", new Object[] { ShopManager.responseCodeToString(responseCode), billingResult.getDebugMessage() });
            callback.onIncomplete(purchaseData);
        }
    }

    @Override
    public final void onConfirm(final boolean b) {
        final ShopManager manager = this.manager;
        final Purchase purchase = this.purchase;
        final BelsatroPurchaseData purchaseData = this.purchaseData;
        final PendingPurchaseCallback callback = this.callback;
        // When confirmed, a product known not to be in-app is left unconsumed and completes. Missing product details still lead to a consume.
        if (b) {
            final ProductDetails productDetails = manager.findProductDetails(purchase);
            if (productDetails != null) {
                if (!"inapp".equals(productDetails.getProductType())) {
                    callback.onComplete(purchaseData);
                    return;
                }
            }
            final String token = purchase.getPurchaseToken();
            // A purchase without a token cannot be consumed, and this exception leaves the pending
            // callback without any call.
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            final ConsumeParams consumeRequest = ConsumeParams.newBuilder().setPurchaseToken(token).build();
            final BillingClient billingClient = manager.billingClient;
            // With no billing client the manager reports error code -1, and the pending callback
            // gets neither onComplete nor onIncomplete.
            if (billingClient == null) {
                manager.notifyPurchaseError(purchaseData, -1, "Billing client is null");
            }
            else {
                billingClient.consumeAsync(consumeRequest, new ConsumeResultCallback(manager, purchaseData, purchase, callback));
            }
            return;
        }
        // On false nothing is consumed: the data is stored with status unspecified and the wait
        // ends incomplete.
        manager.savePurchaseData(purchaseData, "unspecified", purchase);
        callback.onIncomplete(purchaseData);
    }
}
