/*
 * Routes load errors from the shop loaders back to ShopFragment, with the mode fixed at
 * construction choosing the reaction. reloadShop uses mode 0, and the purchase lookup in
 * ShopPackageLoader uses mode 1.
 */
package app.shop2;

import app.datastore.ErrorListener;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

public final class ShopLoadCallback implements ErrorListener {

    public final int mode;
    public final ShopFragment fragment;

    public ShopLoadCallback(ShopFragment shopFragment, int i) {
        this.mode = i;
        this.fragment = shopFragment;
    }

    // Mode 0 reports a failed shop load; any other mode keeps the current package on screen.
    @Override
    public final void onError(int i, String str) {
        int i2 = this.mode;
        ShopFragment shopFragment = this.fragment;
        switch (i2) {
            case 0:
                int i3 = ShopFragment.DEFAULT_FLAG;
                shopFragment.showRetry();
                return;
            default:
                BelsatroShopPackage belsatroShopPackage = shopFragment.shopPackage;
                shopFragment.refreshLayout.setRefreshing(false);
                // Content is refreshed only while shop data is loaded and the fragment still has a
                // root view; otherwise only the spinner stops.
                if (!(shopFragment.shopData == null || shopFragment.rootView == null)) {
                    shopFragment.shopPackage = belsatroShopPackage;
                    shopFragment.updateButtonText();
                    shopFragment.startContentPhase2();
                }
                return;
        }
    }
}
