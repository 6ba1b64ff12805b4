/*
 * Decides, once a stored-subscription check answers, whether the shop screen jumps to
 * after-purchase navigation or continues with its second content phase; the result object is
 * ignored and only the screen's arguments and purchase data are read.
 */
package app.shop3;

import app.result.ResultCallback;

import com.belsatro.sdk.db.realm.model.purchase.PurchaseSubscriptionData;

public final class AccessCheckCallback implements ResultCallback {
    public final ShopSubscriptionFragment screen;
    public final boolean checkAccess;

    public AccessCheckCallback(ShopSubscriptionFragment screen) {
        this.screen = screen;
        this.checkAccess = true;
    }

    @Override
    public final void onResult(Object resultObj) {
        ShopSubscriptionFragment f = this.screen;
        if (this.checkAccess) {
            if (f.arguments == null) {
                f.useAfterPurchaseNavigation();
                return;
            }
            PurchaseSubscriptionData subData = null;
            if (f.purchaseData != null) {
                subData = f.purchaseData.getSubscriptionData();
            }
            // A manage_subscription argument set to true forces startContentPhase2 even when the
            // stored subscription has access; a null purchaseData also ends there.
            if (!f.arguments.getBoolean("manage_subscription", false)
                    && subData != null
                    && subData.hasAccess()) {
                f.useAfterPurchaseNavigation();
                return;
            }
        }
        f.startContentPhase2();
    }
}
