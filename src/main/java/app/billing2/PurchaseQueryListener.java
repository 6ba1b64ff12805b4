/*
 * Handles the store's answer to a purchase query, in one of two modes. Mode 0 checks one pending
 * vote purchase. It finds the store purchase with the matching order ID and maps its
 * acknowledgement and state to a stored status and an onComplete or onIncomplete call. For a paid
 * purchase it asks the server to consume the vote and leaves the rest to ConsumeResultCallback.
 * Mode 1 adds subscription purchases to a list gathered earlier and passes the list on to the
 * manager's subscription inventory step.
 */
package app.billing2;

import com.android.billingclient.api.Purchase;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.datastore.DataHelpers;
import app.purchase.ConsumeVoteRequest;
import app.lifecycle.views.PendingPurchaseCallback;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

/**
 * In mode 0, data is one BelsatroPurchaseData whose pending purchase is checked. In mode 1, data
 * is a list of purchases gathered earlier, which the subscription purchases are added to.
 */
public final class PurchaseQueryListener implements PurchasesResponseListener {
    public final int mode;
    public final ShopManager manager;
    /**
     * Start of the query in System.currentTimeMillis milliseconds; used only to log the elapsed
     * time.
     */
    public final long startTimeMs;
    public final Object data;
    /**
     * In mode 0 it is compared with each purchase's order ID, not its product IDs; in mode 1 it is
     * passed on to querySubInventory.
     */
    public final String productId;
    /** Mode 0: the pending vote check's callback; mode 1: the subscription check's. */
    public final Object callback;

    public PurchaseQueryListener(final ShopManager manager, final long startTimeMs, final PendingPurchaseCallback callback, final BelsatroPurchaseData data, final String productId) {
        super();
        this.mode = 0;
        this.manager = manager;
        this.startTimeMs = startTimeMs;
        this.callback = callback;
        this.data = data;
        this.productId = productId;
    }

    public PurchaseQueryListener(final ShopManager manager, final long startTimeMs, final ArrayList data, final String productId, final app.shop.PendingPurchaseCallback callback) {
        super();
        this.mode = 1;
        this.manager = manager;
        this.startTimeMs = startTimeMs;
        this.data = data;
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public final void onQueryPurchasesResponse(final BillingResult billingResult, final List list) {
        final int mode = this.mode;
        // Cast only in mode 0, because mode 1 holds a callback of a different
        // PendingPurchaseCallback type and the cast would fail.
        final PendingPurchaseCallback callback = mode == 0 ? (PendingPurchaseCallback) this.callback : null;
        final String productId = this.productId;
        final long startTimeMs = this.startTimeMs;
        final ShopManager manager = this.manager;
        final Object data = this.data;
        switch (mode) {
            default: {
                final List list2 = (List)data;
                manager.getClass();
                manager.debug("Querying purchases and subscriptions elapsed time: %dms", new Object[] { System.currentTimeMillis() - startTimeMs });
                // On an error the list keeps only the purchases gathered earlier; the inventory
                // step below runs either way.
                if (billingResult.getResponseCode() == 0) {
                    list2.addAll(list);
                }
                else {
                    manager.error(null, "Got an error response trying to query subscription purchases");
                }
                manager.querySubInventory(productId, list2, (app.shop.PendingPurchaseCallback) this.callback);
                return;
            }
            case 0: {
                final BelsatroPurchaseData purchaseData = (BelsatroPurchaseData)data;
                manager.getClass();
                manager.debug("Querying purchases elapsed time: %dms", new Object[] { System.currentTimeMillis() - startTimeMs });
                final int responseCode = billingResult.getResponseCode();
                if (responseCode == 0) {
                    manager.debug("Skipped subscription purchases query since they are not supported");
                }
                else {
                    manager.warn("queryPurchases() got an error response code: %d", new Object[] { responseCode });
                }
                // Any non-zero code, or a missing billing client, ends the check incomplete
                // without looking at the list.
                if (manager.billingClient == null || billingResult.getResponseCode() != 0) {
                    manager.warn("Billing client was null or result code[%d] was bad - quitting", new Object[] { billingResult.getResponseCode() });
                    callback.onIncomplete(purchaseData);
                    return;
                }
                manager.debug("Query inventory was successful.");
                manager.debug("Billing result code[%s] debug[%s] purchases[%s]", new Object[] { ShopManager.responseCodeToString(billingResult.getResponseCode()), billingResult.getDebugMessage(), list.size() });
                if (list.isEmpty()) {
                    manager.info("Billing result: no purchases");
                    callback.onIncomplete(purchaseData);
                    return;
                }
                final Iterator iterator = list.iterator();
                Purchase purchase;
                // Scans until an order ID equals productId. The first match wins, and running out
                // of purchases ends the check incomplete.
                do {
                    if (!iterator.hasNext()) {
                        manager.warn("Unspecified pending purchase state");
                        callback.onIncomplete(purchaseData);
                        return;
                    }
                    purchase = (Purchase)iterator.next();
                } while (!productId.equals(purchase.getOrderId()));
                // Acknowledgement is checked before the state, so an acknowledged purchase
                // completes whatever state it reports.
                if (purchase.isAcknowledged()) {
                    manager.info("Purchase[%s] state: ACKNOWLEDGED", new Object[] { productId });
                    manager.savePurchaseData(purchaseData, "acknowledged", purchase);
                    callback.onComplete(purchaseData);
                    return;
                }
                final int state = purchase.getPurchaseState();
                // States follow the billing library: 0 unspecified, 1 purchased, 2 pending.
                if (state == 0) {
                    manager.warn("Purchase[%s] state: UNSPECIFIED_STATE", new Object[] { productId });
                    manager.savePurchaseData(purchaseData, "unspecified", purchase);
                    callback.onIncomplete(purchaseData);
                    return;
                }
                if (state != 1) {
                    // Any other state is only logged, and the pending callback gets no call.
                    if (state != 2) {
                        manager.warn("Purchase[%s] state[%s] package[%s] time[%s]", new Object[] { productId, purchase.getPurchaseState(), purchase.getPackageName(), purchase.getPurchaseTime() });
                        return;
                    }
                    // A pending purchase ends incomplete without saving, so its stored status is
                    // left as it was.
                    manager.debug("Purchase[%s] state: PENDING", new Object[] { productId });
                    callback.onIncomplete(purchaseData);
                    return;
                }
                manager.info("Purchase[%s] state: PURCHASED", new Object[] { productId });
                // Saved as purchased before the server call. ConsumeResultCallback later saves
                // acknowledged after a successful consume, or unspecified on a false confirm.
                manager.savePurchaseData(purchaseData, "purchased", purchase);
                manager.debug("consumePendingVotePurchaseOnServer: %s", new Object[] { purchaseData.getOrderID() });
                final ConsumeVoteRequest consumeVoteRequest = new ConsumeVoteRequest(purchaseData.getShopKey(), purchaseData.getPackageKey(), purchaseData.getVote().getContestKey(), purchaseData.getVote().getParticipantKey(), purchaseData.getVote().getCount(), purchase.getPurchaseToken(), DataHelpers.getDefaultAppId());
                // This callback's onConfirm decides between consuming the store purchase and
                // ending incomplete.
                consumeVoteRequest.confirmCallback = new ConsumeResultCallback(manager, purchase, purchaseData, callback);
                consumeVoteRequest.subscribe();
                return;
            }
        }
    }
}
