/*
 * Listens for the end of a purchase that did not finish normally. As a consume listener it closes
 * a consume started after a server rejection, and it always reports that purchase as an error. As
 * a transaction listener it takes the purchase data returned by a database transaction. It reports
 * a vote purchase as a success and any other type as an error, then launches a "pending_purchase"
 * action keyed by the contest.
 */
package app.billing2;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

import app.callbacks.ImageClickListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public final class PendingPurchaseResult implements BelsatroRealmHelper.TransactionResultListener, ConsumeResponseListener {
    public final ShopManager manager;
    public final BelsatroPurchaseData purchaseData;

    public PendingPurchaseResult(final ShopManager manager, final BelsatroPurchaseData purchaseData) {
        super();
        this.manager = manager;
        this.purchaseData = purchaseData;
    }

    @Override
    public final void onConsumeResponse(final BillingResult billingResult, final String purchaseToken) {
        final ShopManager manager = this.manager;
        manager.getClass();
        final int responseCode = billingResult.getResponseCode();
        if (responseCode != 0) {
            manager.warn("Failed Purchase: Billing client consume async error[%s] msg: %s", new Object[] { ShopManager.responseCodeToString(responseCode), billingResult.getDebugMessage() });
        }
        // Runs for every result, OK included, so the purchase always ends as an error here; the
        // billing code and debug message are passed through unchanged.
        manager.notifyPurchaseError(this.purchaseData, billingResult.getResponseCode(), billingResult.getDebugMessage());
    }

    @Override
    public final void onTransactionResult(final Object o) {
        final BelsatroPurchaseData purchaseData = (BelsatroPurchaseData)o;
        final ShopManager manager = this.manager;
        manager.getClass();
        manager.debug("HandlePendingVotePurchase afterTransaction[%s]", new Object[] { purchaseData != null });
        final BelsatroPurchaseData purchaseData2 = this.purchaseData;
        if (purchaseData != null) {
            // Only a vote shop may close on a pending purchase (its votes come once the store
            // completes it); other shops' content stays locked until the purchase is paid.
            if ("vote".equals(purchaseData.getType())) {
                manager.notifyPurchaseSuccess(purchaseData);
            } else {
                manager.notifyPurchaseError(purchaseData, 2, "pending purchase");
            }
            final ImageClickListener imageClickListener = new ImageClickListener();
            imageClickListener.type = "pending_purchase";
            // The contest key comes from the data this listener holds, not from the object the
            // transaction returned.
            imageClickListener.setKey(purchaseData2.getVote().getContestKey());
            imageClickListener.launch();
        }
        else {
            // A null transaction result gets the fixed error code -555 against the held purchase
            // data, and nothing is launched.
            manager.notifyPurchaseError(purchaseData2, -555, "pending purchase");
        }
    }
}
