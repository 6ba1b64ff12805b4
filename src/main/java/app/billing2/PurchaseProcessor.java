/*
 * Runs one billing step for a purchase on behalf of the manager, chosen by mode. Mode 0 finishes a
 * purchase whose data is stored: it acknowledges an unacknowledged subscription, reports an
 * acknowledged one as done, and consumes the rest. A PurchaseTransaction receives each store
 * answer. Any other mode consumes the purchase and hands the answer to PendingPurchaseResult,
 * which reports it as an error.
 */
package app.billing2;

import com.android.billingclient.api.Purchase;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;

public final class PurchaseProcessor implements Runnable {
    /**
     * 0 selects the finishing path; every other value selects the error-path consume.
     */
    public final int mode;
    public final ShopManager manager;
    public final Purchase purchase;
    public final BelsatroPurchaseData purchaseData;

    public PurchaseProcessor(final int mode, final Purchase purchase, final BelsatroPurchaseData purchaseData, final ShopManager manager) {
        super();
        this.mode = mode;
        this.manager = manager;
        this.purchase = purchase;
        this.purchaseData = purchaseData;
    }

    @Override
    public final void run() {
        final int mode = this.mode;
        final BelsatroPurchaseData purchaseData = this.purchaseData;
        final Purchase purchase = this.purchase;
        final ShopManager manager = this.manager;
        switch (mode) {
            default: {
                manager.getClass();
                // A purchase without a token cannot be consumed, and the exception propagates out
                // of run.
                final String token = purchase.getPurchaseToken();
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                final ConsumeParams consumeRequest = ConsumeParams.newBuilder().setPurchaseToken(token).build();
                final BillingClient billingClient = manager.billingClient;
                // Without a billing client no consume is attempted, and the purchase fails with
                // code -1.
                if (billingClient == null) {
                    manager.notifyPurchaseError(purchaseData, -1, "Billing client is null");
                }
                else {
                    billingClient.consumeAsync(consumeRequest, new PendingPurchaseResult(manager, purchaseData));
                }
                return;
            }
            case 0: {
                // With no billing client mode 0 returns silently, reporting neither success nor
                // error.
                if (manager.billingClient != null) {
                    final ProductDetails productDetails = manager.findProductDetails(purchase);
                    // An in-app product, or a non-subscription without product details, is
                    // consumed. An unacknowledged subscription is acknowledged instead; one already
                    // acknowledged is stored and reported as done.
                    if (productDetails != null || "subscription".equals(purchaseData.getType())) {
                        // Missing details can only reach here for a subscription, which is treated
                        // as store type subs. Example: no details and data type subscription give
                        // subs, so an unacknowledged purchase is acknowledged. Details of type
                        // subs on an acknowledged purchase skip the store call and are saved and
                        // reported at once.
                        final String productType = productDetails != null ? productDetails.getProductType() : "subs";
                        if (!"inapp".equals(productType)) {
                            if ("subs".equals(productType) && !purchase.isAcknowledged()) {
                                // Acknowledge the subscription purchase through the billing client
                                final String token = purchase.getPurchaseToken();
                                if (token == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                final AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                                final BillingClient billingClient = manager.billingClient;
                                // Type 5 marks the instance used as the acknowledge listener; its
                                // onAcknowledgePurchaseResponse saves the data, sends analytics
                                // and reports the result.
                                final PurchaseTransaction purchaseTransaction = new PurchaseTransaction(5, purchase, purchaseData, manager);
                                billingClient.acknowledgePurchase(acknowledgeParams, purchaseTransaction);
                                return;
                            }
                            manager.savePurchaseData(purchaseData, "acknowledged", purchase);
                            manager.notifyPurchaseSuccess(purchaseData);
                            return;
                        }
                    }
                    // Reached for in-app products and for non-subscription data without details,
                    // such as vote data whose product details are not loaded.
                    final String token = purchase.getPurchaseToken();
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    final ConsumeParams consumeRequest = ConsumeParams.newBuilder().setPurchaseToken(token).build();
                    // Type 4 marks the consume listener; its onConsumeResponse stores the purchase
                    // as acknowledged on OK.
                    manager.billingClient.consumeAsync(consumeRequest, new PurchaseTransaction(4, purchase, purchaseData, manager));
                }
                return;
            }
        }
    }
}
