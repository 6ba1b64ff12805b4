/*
 * Checks whether the user holds an active subscription, first from stored purchases, then by
 * asking the server to restore an auto-renewing one, and finally through the store check. It
 * serves both as the stored-purchase query listener and as the confirm callback of the restore
 * request, and the screen's pendingPurchase flag stops a second restore request from starting
 * while it is set.
 */
package app.shop3;

import app.purchase.RestoreSubscriptionRequest;
import app.result.ResultCallback;
import app.request.ConfirmCallback;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.PurchaseSubscriptionData;

import java.util.List;

public final class SubscriptionSyncListener implements BelsatroRealmHelper.TransactionResultListener,
        ConfirmCallback {

    public final ShopSubscriptionFragment screen;
    public final ResultCallback callback;

    public SubscriptionSyncListener(ShopSubscriptionFragment screen, ResultCallback callback) {
        this.screen = screen;
        this.callback = callback;
    }

    @Override
    public final void onTransactionResult(Object result) {
        List<BelsatroPurchaseData> purchases = (List<BelsatroPurchaseData>) result;
        ShopSubscriptionFragment f = screen;
        ResultCallback cb = callback;
        if (purchases != null) {
            for (BelsatroPurchaseData purchase : purchases) {
                if (purchase == null) {
                    continue;
                }
                PurchaseSubscriptionData sub = purchase.getSubscriptionData();
                if (sub == null) {
                    continue;
                }
                // The first purchase with access becomes the active subscription and ends the
                // scan; the result is then decided from the screen's stored purchase below.
                if (sub.hasAccess()) {
                    f.setActiveSubscription(purchase);
                    break;
                }
                if (sub.isAutoRenew()) {
                    // While a restore is pending, each further auto-renewing purchase answers
                    // FALSE and the scan goes on.
                    if (f.pendingPurchase) {
                        cb.onResult(Boolean.FALSE);
                        continue;
                    }
                    // ask the server for the current state of an auto-renewing subscription once
                    f.pendingPurchase = true;
                    f.logDebug("updateServerSubscriptionStatus purchase[%s]", purchase.getKey());
                    String purchaseToken = purchase.getPurchaseToken();
                    purchase.getShopKey();
                    purchase.getPackageKey();
                    RestoreSubscriptionRequest request = new RestoreSubscriptionRequest(purchaseToken);
                    // A fresh listener is the confirm callback, so the restore's answer comes back
                    // through onConfirm.
                    request.confirmCallback = new SubscriptionSyncListener(f, cb);
                    request.subscribe();
                    return;
                }
            }
        }
        BelsatroPurchaseData stored = f.purchaseData;
        if (stored != null) {
            PurchaseSubscriptionData sub = stored.getSubscriptionData();
            if (sub != null && sub.hasAccess()) {
                cb.onResult(Boolean.TRUE);
                return;
            }
        }
        // Reached when no stored purchase grants access, including a null or empty list.
        f.checkPlaySubscription(cb);
    }

    @Override
    public final void onConfirm(boolean confirmed) {
        // The confirmed flag is ignored; the stored-subscription check is simply run again with
        // the same callback.
        screen.checkStoredSubscription(callback);
    }
}
