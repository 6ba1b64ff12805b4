package app.connection;

import app.billing2.ShopManager;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * ShopManager's billing connection listener (kind 15): a finished setup marks the service ready,
 * tells the status listeners and runs the requests queued meanwhile; a failed one tells the
 * listeners and the purchases under way.
 */
public final class ConnectionCallback implements BillingClientStateListener {
    public final ShopManager manager;
    public final int kind;

    public ConnectionCallback(ShopManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        ShopManager manager = this.manager;
        int responseCode = billingResult.getResponseCode();
        manager.isStarting = false;
        manager.isServiceReady = responseCode == 0;
        manager.notifyConnectionStatus(responseCode, manager.isServiceReady);
        if (manager.isServiceReady) {
            manager.runNextPendingRequest();
        } else {
            manager.notifyErrorAll(responseCode, billingResult.getDebugMessage());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        this.manager.isServiceReady = false;
        this.manager.isStarting = false;
        this.manager.notifyConnectionStatus(-1, false);
    }
}
