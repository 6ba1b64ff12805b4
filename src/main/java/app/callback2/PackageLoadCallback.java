/*
 * Handles the billing library's answer to a product details query. On failure it logs the response
 * code and debug message, then posts an empty package list to the listener. On success it caches
 * each ProductDetails by product id. It then adds every package's play id to skippedPlayIds. Last
 * it posts a DispatchRunnable with op 23 that builds the priced packages. The listener hears back
 * through a posted runnable on both paths.
 */
package app.callback2;

import app.billing2.ShopManager;
import app.model.ResourcePool;
import app.store.PackagesCallback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

import emoji.compat.DispatchRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's product details for a shop's packages (kind 5): keeps them in ShopManager's product
 * map, marks the packages' play ids as queried, then hands the priced packages on (op 23). A
 * failed query hands on no packages.
 */
public final class PackageLoadCallback implements ProductDetailsResponseListener {
    public final ShopManager manager;
    public final List packages;
    public final PackagesCallback listener;
    public final BelsatroShopData shopData;
    public final int kind;

    public PackageLoadCallback(ShopManager manager, List packages, PackagesCallback listener, BelsatroShopData shopData, int kind) {
        this.manager = manager;
        this.packages = packages;
        this.listener = listener;
        this.shopData = shopData;
        this.kind = kind;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        ShopManager manager = this.manager;
        // Response code 0 is the billing library's OK. Any other code counts as a failure.
        if (billingResult.getResponseCode() != 0) {
            manager.warn("Product details error[%s] msg: %s", ShopManager.responseCodeToString(billingResult.getResponseCode()), billingResult.getDebugMessage());
            // The listener gets an empty list rather than no call, so a screen waiting for
            // packages still hears back.
            ResourcePool.post(() -> listener.onPackagesLoaded(new ArrayList()));
            return;
        }
        // The map is guarded by its own monitor. Other code that touches it must lock the same
        // object.
        synchronized (manager.productDetailsMap) {
            for (ProductDetails details : productDetailsList) {
                // A product id that comes again overwrites the details stored earlier.
                manager.productDetailsMap.put(details.getProductId(), details);
            }
        }
        for (Object pkg : packages) {
            // Every element must be a BelsatroShopPackage, or this cast throws.
            manager.skippedPlayIds.add(((BelsatroShopPackage) pkg).getPlayId());
        }
        // This is posted after the map is filled, so the runnable reads the details just stored.
        ResourcePool.post(new DispatchRunnable(manager, shopData, listener, 23));
    }
}
