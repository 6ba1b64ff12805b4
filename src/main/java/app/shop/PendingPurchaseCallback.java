package app.shop;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

/** The result of checking the store's subscriptions against a shop: the purchase found, or null. */
public interface PendingPurchaseCallback {
    void onPurchaseCompleted(BelsatroPurchaseData purchaseData);

    void onPurchaseFailed(BelsatroPurchaseData purchaseData);
}
