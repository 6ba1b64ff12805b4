package app.store;

import java.util.ArrayList;

/** Receives a shop's packages that the store offers (ShopManager.loadPackages). */
public interface PackagesCallback {
    void onPackagesLoaded(ArrayList packages);
}
