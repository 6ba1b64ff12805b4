/*
 * Moves purchase outcomes from the pending-purchase flow onto posted runnables, so neither
 * callback does its work inline; a failed purchase ends with the result callback receiving
 * Boolean.FALSE through DispatchRunnable kind 0.
 */
package app.shop3;

import app.model.ResourcePool;
import app.shop.PendingPurchaseCallback;
import app.result.ResultCallback;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

public final class PurchaseEventListener implements PendingPurchaseCallback {

    public final ShopSubscriptionFragment screen;
    public final ResultCallback callback;

    public PurchaseEventListener(ShopSubscriptionFragment screen, ResultCallback callback) {
        this.screen = screen;
        this.callback = callback;
    }

    @Override
    public final void onPurchaseFailed(BelsatroPurchaseData data) {
        // The failure data is dropped; only the FALSE answer reaches the callback, which must be
        // non-null since kind 0 does not check.
        ResourcePool.post(new DispatchRunnable(callback, 0));
    }

    @Override
    public final void onPurchaseCompleted(BelsatroPurchaseData data) {
        // Completed purchase data is handed to DispatchRunnable op 9 together with callback.
        ResourcePool.post(new emoji.compat.DispatchRunnable(this, data, callback, 9));
    }
}
