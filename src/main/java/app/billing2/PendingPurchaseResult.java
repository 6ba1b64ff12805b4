package app.billing2;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

import I1.ImageClickListener;
import z1.BillingResult;
import z1.i_2;

/**
 * Handles the result of a consume started by PurchaseProcessor's non-zero mode, and the result of
 * saving a pending purchase.
 */
public final class PendingPurchaseResult implements BelsatroRealmHelper.TransactionResultListener, i_2 {
    public final ShopManager manager;
    public final BelsatroPurchaseData purchaseData;

    public PendingPurchaseResult(final ShopManager manager, final BelsatroPurchaseData purchaseData) {
        super();
        this.manager = manager;
        this.purchaseData = purchaseData;
    }

    @Override
    public final void a(final BillingResult billingResult) {
        final ShopManager manager = this.manager;
        manager.getClass();
        final int responseCode = billingResult.a;
        // The purchase is reported as failed whatever the consume returns. A non-zero code only
        // adds a warning.
        if (responseCode != 0) {
            manager.logWarning("Failed Purchase: Billing client consume async error[%s] msg: %s", new Object[] { ShopManager.responseCodeToString(responseCode), billingResult.b });
        }
        manager.onPurchaseFailed(this.purchaseData, billingResult.a, billingResult.b);
    }

    @Override
    public final void onTransactionResult(final Object o) {
        final BelsatroPurchaseData purchaseData = (BelsatroPurchaseData)o;
        final ShopManager manager = this.manager;
        manager.getClass();
        manager.logDebug("HandlePendingVotePurchase afterTransaction[%s]", new Object[] { purchaseData != null });
        final BelsatroPurchaseData purchaseData2 = this.purchaseData;
        // A null result means nothing was saved, and it is reported as a failure with code -555.
        // On success, the event is keyed by the contest of the purchase data given at
        // construction, not by the saved copy.
        if (purchaseData != null) {
            manager.onPurchaseUpdated(purchaseData);
            final ImageClickListener imageClickListener = new ImageClickListener();
            imageClickListener.type = "pending_purchase";
            imageClickListener.setKey(purchaseData2.getVote().getContestKey());
            imageClickListener.send();
        }
        else {
            manager.onPurchaseFailed(purchaseData2, -555, "pending purchase");
        }
    }
}
