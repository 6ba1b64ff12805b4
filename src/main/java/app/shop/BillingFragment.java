/*
 * Base fragment that hooks its screen into the shared shop billing service. On creation it fetches
 * the ShopService from AppContext, adds its own ShopStatusListener to the ShopManager's listener
 * list and makes sure a Play Billing client exists and is connecting. On destruction it removes
 * that listener and, when no listeners remain, ends the billing connection and resets the
 * manager's state so a later connectBilling builds a fresh client. The listener list and the
 * pending-request queue are shared with other users of the manager, so each access locks on that
 * collection.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;

import app.billing.ShopService;
import app.billing2.ShopManager;
import app.callback.CallbackDispatcher;
import app.callbacks.ContentFragment;
import app.core.AppContext;

import com.android.billingclient.api.BillingClient;

import java.util.UUID;

public abstract class BillingFragment extends ContentFragment {

    public static final int DEFAULT_STATE = 0;

    public ShopService billingClient;

    /**
     * Built with this fragment so ShopManager callbacks can reach it; the same instance is both
     * added and removed, so removal matches the registration.
     */
    public final ShopStatusListener purchaseListener = new ShopStatusListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is cast to ShopManager below, so a ShopService of another type would throw
        // ClassCastException.
        billingClient = (ShopService) AppContext.instance.screen.shop;
        if (billingClient != null) {
            ShopManager shopManager = (ShopManager) billingClient;
            synchronized (shopManager.shopStatusListeners) {
                shopManager.shopStatusListeners.add(purchaseListener);
            }
        }
        connectBilling();
    }

    public final void connectBilling() {
        ShopService billingClient = this.billingClient;
        if (billingClient != null) {
            Context context = getContext();
            ShopManager shopManager = (ShopManager) billingClient;
            if (shopManager.billingClient != null) {
                shopManager.warn("Billing client is already ready " + UUID.randomUUID().toString());
            } else {
                shopManager.info("New Billing client was created " + UUID.randomUUID().toString());
                if (context == null) {
                    throw new IllegalArgumentException("Please provide a valid Context.");
                }
                CallbackDispatcher purchasesListener = shopManager.queryInventoryCallback;
                if (purchasesListener == null) {
                    throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
                }
                // Context and the purchases callback are checked first, so a missing one throws
                // before any client exists; startServiceConnection then connects the new client.
                shopManager.billingClient = BillingClient.newBuilder(context).setListener(purchasesListener).enablePendingPurchases().build();
                synchronized (shopManager.shopStatusListeners) {
                    shopManager.shopStatusListeners.add(purchaseListener);
                }
                shopManager.startServiceConnection();
            }
        }
    }

    /** ShopManager's code 3: the store's billing can't be had here; the screen keeps its own state. */
    public void onBillingUnavailable() {
        log("Billing unavailable");
    }

    @Override
    public final void onDestroy() {
        if (billingClient != null) {
            ShopManager shopManager = (ShopManager) billingClient;
            // The connection is only ended once no listener is left
            if (shopManager.billingClient != null && shopManager.removeShopStatusListener(purchaseListener) <= 0) {
                shopManager.debug("endConnection()");
                // Queued requests are dropped before endConnection, then the client and both flags
                // are cleared so the next connectBilling starts over.
                synchronized (shopManager.pendingRequests) {
                    shopManager.pendingRequests.clear();
                }
                shopManager.billingClient.endConnection();
                shopManager.billingClient = null;
                shopManager.isServiceReady = false;
                shopManager.isStarting = false;
                shopManager.notifyConnectionStatus(-1, false);
            }
        }
        super.onDestroy();
    }

}
