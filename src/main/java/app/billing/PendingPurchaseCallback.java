package app.billing;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

/** A shop screen's listener for the outcome of its purchase (ShopManager.registerShopListener). */
public interface PendingPurchaseCallback {
    void onSuccess(BelsatroPurchaseData purchaseData);

    void onFailure(BelsatroPurchaseData purchaseData);
}
