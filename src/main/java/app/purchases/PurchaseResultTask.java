package app.purchases;

import app.billing.PendingPurchaseCallback;
import app.shop.ui.ShopPurchaseCallback;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

/**
 * Hands a purchase outcome on to a ShopPurchaseCallback's target when it is no shop screen but a
 * listener itself: success 1 calls onSuccess, 0 onFailure.
 */
public final class PurchaseResultTask implements Runnable {
    public final ShopPurchaseCallback callback;
    public final BelsatroPurchaseData data;
    public final int success;

    public PurchaseResultTask(ShopPurchaseCallback callback, BelsatroPurchaseData data, int success) {
        this.callback = callback;
        this.data = data;
        this.success = success;
    }

    @Override
    public void run() {
        PendingPurchaseCallback listener = (PendingPurchaseCallback) callback.target;
        if (success == 1) {
            listener.onSuccess(data);
        } else {
            listener.onFailure(data);
        }
    }
}
