/*
 * Callback object tied to a ShopSubscriptionFragment that fills several listener roles. A
 * pull-to-refresh reloads shop data. A loaded package list either checks the stored subscription
 * or, when the list is empty, checks the connection before loading again. A success callback
 * checks the stored subscription again. What a package selection does depends on mode.
 */
package app.shop3;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import web.core.ImageLoadListener;
import app.store.PackagesCallback;

import java.util.ArrayList;

public final class SubscriptionCallbacks implements ImageLoadListener, SwipeRefreshLayout.OnRefreshListener, FieldFocusListener, PackagesCallback {
    public final int mode;
    public final ShopSubscriptionFragment owner;

    public SubscriptionCallbacks(ShopSubscriptionFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        owner.loadShopData(0L);
    }

    @Override
    public final void onPackagesLoaded(ArrayList list) {
        ShopSubscriptionFragment fragment = this.owner;
        if (!list.isEmpty()) fragment.checkStoredSubscription(new PurchaseResultCallback(fragment, 2));
        else fragment.checkConnectionThenLoad();
    }

    public final void onPackageSelected(BelsatroShopPackage pkg) {
        int mode = this.mode;
        ShopSubscriptionFragment fragment = this.owner;
        switch (mode) {
            case 2: {
                BelsatroPurchaseData data = fragment.purchaseData;
                // In mode 2, choosing the package the user already holds with access leads to
                // after-purchase navigation instead of a new purchase; every other mode starts a
                // purchase.
                if (data != null && data.getSubscriptionData() != null && fragment.purchaseData.getSubscriptionData().hasAccess() && fragment.purchaseData.getPackageKey().equals(pkg.getKey())) {
                    fragment.useAfterPurchaseNavigation();
                } else {
                    fragment.startPurchase(pkg);
                }

                break;
            }
            default: {
                fragment.startPurchase(pkg);
                break;
            }
        }
    }

    @Override
    public final void onSuccess() {
        ShopSubscriptionFragment fragment = this.owner;
        // The result callback is built with 0 here and with 2 after packages load, so it can tell
        // the two paths apart.
        fragment.checkStoredSubscription(new PurchaseResultCallback(fragment, 0));
    }
}
