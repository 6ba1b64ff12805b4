package app.billing2;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzgh;

import J0.ConsumeRequest;
import app.model.s_2;
import o.j_2;
import z1.BillingResult;
import z1.ProductDetails;
import z1.a_2;
import z1.b_2;
import z1.r_2;
import z1.v_2;
import z1.w_2;
import z1.x_2;

/**
 * Mode 0 consumes or acknowledges the purchase. Any other mode consumes it and reports a failure
 * through PendingPurchaseResult.
 */
public final class PurchaseProcessor implements Runnable {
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
                final String token = purchase.d();
                // A purchase without a token throws rather than being reported as failed.
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                final ConsumeRequest consumeRequest = new ConsumeRequest(0);
                consumeRequest.purchaseToken = token;
                final b_2 billingClient = manager.billingClient;
                // Without a client, the failure is reported with code -1.
                if (billingClient == null) {
                    manager.onPurchaseFailed(purchaseData, -1, "Billing client is null");
                }
                else {
                    billingClient.a(consumeRequest, new PendingPurchaseResult(manager, purchaseData));
                }
                return;
            }
            case 0: {
                // Nothing is done when the client is null.
                if (manager.billingClient != null) {
                    final ProductDetails productDetails = manager.getProductDetails(purchase);
                    // Missing product details or an in-app product lead to a consume. An
                    // unacknowledged subscription is acknowledged instead. Anything else is left
                    // alone.
                    if (productDetails != null) {
                        final String productType = productDetails.d;
                        if (!"inapp".equals(productType)) {
                            if ("subs".equals(productType) && !purchase.c.optBoolean("acknowledged", true)) {
                                // Acknowledge the subscription purchase through the billing client
                                final String token = purchase.d();
                                if (token == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                final a_2 acknowledgeParams = new a_2();
                                acknowledgeParams.a = token;
                                final b_2 billingClient = manager.billingClient;
                                final PurchaseTransaction purchaseTransaction = new PurchaseTransaction(5, purchase, purchaseData, manager);
                                // Each early exit below logs an event and passes its result to
                                // onAcknowledgeResult, which reports a failure for any non-zero
                                // code.
                                if (!billingClient.c()) {
                                    final w_2 logger = billingClient.f;
                                    final BillingResult result = x_2.j;
                                    final zzgh event = v_2.a(2, 3, result);
                                    ((s_2)logger).b0(event);
                                    purchaseTransaction.onAcknowledgeResult(result);
                                    return;
                                }
                                // A null token has already thrown above, so this check only
                                // catches an empty one.
                                if (TextUtils.isEmpty(acknowledgeParams.a)) {
                                    zzb.zzl("BillingClient", "Please provide a valid purchase token.");
                                    final w_2 logger = billingClient.f;
                                    final BillingResult result = x_2.g;
                                    final zzgh event = v_2.a(26, 3, result);
                                    ((s_2)logger).b0(event);
                                    purchaseTransaction.onAcknowledgeResult(result);
                                    return;
                                }
                                if (!billingClient.l) {
                                    final w_2 logger = billingClient.f;
                                    final BillingResult result = x_2.b;
                                    final zzgh event = v_2.a(27, 3, result);
                                    ((s_2)logger).b0(event);
                                    purchaseTransaction.onAcknowledgeResult(result);
                                    return;
                                }
                                // A null return from h is handled like the early exits, using the
                                // result from f().
                                if (billingClient.h(new r_2(billingClient, acknowledgeParams, purchaseTransaction, 4), 30000L, new j_2(billingClient, purchaseTransaction, 15), billingClient.d()) == null) {
                                    final BillingResult result = billingClient.f();
                                    final w_2 logger = billingClient.f;
                                    final zzgh event = v_2.a(25, 3, result);
                                    ((s_2)logger).b0(event);
                                    purchaseTransaction.onAcknowledgeResult(result);
                                }
                                return;
                            }
                            return;
                        }
                    }
                    final String token = purchase.d();
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    final ConsumeRequest consumeRequest = new ConsumeRequest(0);
                    consumeRequest.purchaseToken = token;
                    // PurchaseTransaction type 4 marks the purchase acknowledged once the consume
                    // succeeds.
                    manager.billingClient.a(consumeRequest, new PurchaseTransaction(4, purchase, purchaseData, manager));
                }
                return;
            }
        }
    }
}
