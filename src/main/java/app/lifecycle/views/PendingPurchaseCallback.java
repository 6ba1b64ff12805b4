package app.lifecycle.views;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

/** The outcome of checking a pending vote purchase with the store and the server. */
public interface PendingPurchaseCallback {
    void onComplete(BelsatroPurchaseData purchaseData);

    void onIncomplete(BelsatroPurchaseData purchaseData);
}
