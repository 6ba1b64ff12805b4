/*
 * Reacts to an error status from the server's purchase request. A 400 status hands the purchase to
 * PurchaseProcessor mode 1, which consumes it in the store and reports it as an error. Any other
 * status reports a purchase error at once, with that status and a message naming the package keys.
 */
package app.billing2;

import com.android.billingclient.api.Purchase;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.ArrayList;
import java.util.List;

import web.core.ErrorRetryListener;
import app.util.StringUtils;

public final class ServerPurchaseCallback implements ErrorRetryListener {
    /**
     * onError branches on it, but types 0 and 1 and every other value run identical code.
     */
    public final int type;
    public final ShopManager manager;
    public final BelsatroPurchaseData purchaseData;
    public final Purchase purchase;
    /**
     * Used only to build the error message, through printList.
     */
    public final List packageKeys;

    public ServerPurchaseCallback(final ShopManager manager, final BelsatroPurchaseData purchaseData, final Purchase purchase, final ArrayList packageKeys, final int type) {
        super();
        this.type = type;
        this.manager = manager;
        this.purchaseData = purchaseData;
        this.purchase = purchase;
        this.packageKeys = packageKeys;
    }

    @Override
    public final void onError(final int statusCode) {
        final int type = this.type;
        final List packageKeys = this.packageKeys;
        final Purchase purchase = this.purchase;
        final BelsatroPurchaseData purchaseData = this.purchaseData;
        final ShopManager manager = this.manager;
        switch (type) {
            case 1: {
                // Only 400 leads to the store consume. For example, 500 leaves the purchase
                // unconsumed and gives an error with status 500 and the package list in its
                // message.
                if (statusCode == 400) {
                    manager.getClass();
                    manager.executeServiceRequest(new PurchaseProcessor(1, purchase, purchaseData, manager));
                }
                else {
                    manager.getClass();
                    manager.notifyPurchaseError(purchaseData, statusCode, StringUtils.concat("Belsatro server error during package[", BelsatroUtil.text().printList(packageKeys), "] buy and consume"));
                }
                return;
            }
            case 0: {
                if (statusCode == 400) {
                    manager.getClass();
                    manager.executeServiceRequest(new PurchaseProcessor(1, purchase, purchaseData, manager));
                }
                else {
                    manager.getClass();
                    manager.notifyPurchaseError(purchaseData, statusCode, StringUtils.concat("Belsatro server error during package[", BelsatroUtil.text().printList(packageKeys), "] buy and consume"));
                }
                return;
            }
            default: {
                if (statusCode == 400) {
                    manager.getClass();
                    manager.executeServiceRequest(new PurchaseProcessor(1, purchase, purchaseData, manager));
                }
                else {
                    manager.getClass();
                    manager.notifyPurchaseError(purchaseData, statusCode, StringUtils.concat("Belsatro server error during package[", BelsatroUtil.text().printList(packageKeys), "] buy and consume"));
                }
                return;
            }
        }
    }
}
