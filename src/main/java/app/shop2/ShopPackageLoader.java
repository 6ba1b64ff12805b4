/*
 * One object serves ShopFragment as swipe-refresh listener, package-list callback, Realm
 * transaction and data consumer. A refresh reloads the shop. The package list yields the instance
 * matching the fragment's current package, and that match starts a cached fetch of the shop's
 * purchases. The fetch's consumer, a fresh loader of this class, either leaves for the
 * after-purchase screen or shows the offer. runTransaction serves the Realm read in loadShopData.
 */
package app.shop2;

import android.text.TextUtils;

import fragment.TaggedCallback;
import app.datastore.CachedDataLoader;
import app.datastore.DataCallback;
import app.datastore.DataTransaction;
import app.purchase.FetchPurchasesRequest;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.store.PackagesCallback;

public final class ShopPackageLoader implements SwipeRefreshLayout.OnRefreshListener, PackagesCallback, BelsatroRealmHelper.BelsatroTransaction, DataCallback {

    public final ShopFragment fragment;

    public ShopPackageLoader(ShopFragment shopFragment) {
        this.fragment = shopFragment;
    }

    @Override
    public final void onRefresh() {
        int i = ShopFragment.DEFAULT_FLAG;
        this.fragment.reloadShop(0L);
    }

    // Finds the loaded package matching the current one and then looks up its purchases.
    @Override
    public final void onPackagesLoaded(ArrayList list) {
        int i = ShopFragment.DEFAULT_FLAG;
        ShopFragment shopFragment = this.fragment;
        int index = 0;
        while (index < list.size()) {
            BelsatroShopPackage belsatroShopPackage = (BelsatroShopPackage) list.get(index);
            // Null entries and other keys are skipped. shopPackage must already be set, as
            // ShopResultHandler does before loadPackages.
            if (belsatroShopPackage == null || !TextUtils.equals(shopFragment.shopPackage.getKey(), belsatroShopPackage.getKey())) {
                index++;
                continue;
            }
            shopFragment.shopPackage = belsatroShopPackage;
            String key = shopFragment.shopData.getKey();
            CachedDataLoader loader = new CachedDataLoader();
            loader.tag = "shop-helper";
            loader.cacheKey = key;
            loader.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new TaggedCallback(3, key, loader));
            FetchPurchasesRequest request = new FetchPurchasesRequest(null);
            loader.pendingRequest = request;
            request.confirmCallback = new DataTransaction(key, 12);
            // Purchases are cached for four hours, against one hour for the shop itself. Errors go
            // to ShopLoadCallback mode 1, which shows the offer as it is.
            loader.cacheTimeoutMs = TimeUnit.HOURS.toMillis(4L);
            loader.dataConsumer = new ShopPackageLoader(shopFragment);
            loader.errorListener = new ShopLoadCallback(shopFragment, 1);
            loader.refreshFromServer(true);
            return;
        }
        // An empty list, or one without the current key, ends in the retry dialog.
        shopFragment.showRetry();
    }

    @Override
    public final void onDataLoaded(Object result) {
        // Any non-empty purchase list counts as bought; null or empty shows the offer instead.
        boolean didPurchase = result != null && !((List) result).isEmpty();
        ShopFragment shopFragment = this.fragment;
        if (didPurchase) {
            int i = ShopFragment.DEFAULT_FLAG;
            shopFragment.onPurchaseCompleted(shopFragment.shopPackage);
            return;
        }

        BelsatroShopPackage belsatroShopPackage = shopFragment.shopPackage;
        shopFragment.refreshLayout.setRefreshing(false);
        if (!(shopFragment.shopData == null || shopFragment.rootView == null)) {
            shopFragment.shopPackage = belsatroShopPackage;
            shopFragment.updateButtonText();
            shopFragment.startContentPhase2();
        }
    }

    @Override
    public final Object runTransaction(Realm realm) {
        BelsatroShopPackage belsatroShopPackage = null;
        // Only the first stored purchase for the shop key is used. copyFromRealm returns an
        // unmanaged copy the caller can keep after the Realm closes.
        List<BelsatroPurchaseData> shopPurchases = BelsatroPurchaseData.getShopPurchases(realm, this.fragment.shopData.getKey());
        if (!(shopPurchases == null || shopPurchases.size() == 0)) {
            BelsatroPurchaseData belsatroPurchaseData = shopPurchases.get(0);
            if (belsatroPurchaseData != null) {
                belsatroShopPackage = (BelsatroShopPackage) realm.where(BelsatroShopPackage.class).equalTo("key", belsatroPurchaseData.getPackageKey()).findFirst();
                if (belsatroShopPackage != null) {
                    belsatroShopPackage = realm.copyFromRealm(belsatroShopPackage);
                }
            }
        }
        return belsatroShopPackage;
    }
}
