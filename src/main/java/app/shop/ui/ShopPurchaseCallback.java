/*
 * Purchase result callback shared by several screens, where the mode picks how the target is cast
 * and what it updates. Modes 0, 1 and 2 act on this package's shop fragment, the shop2 fragment
 * and the subscription fragment; any other mode posts a PurchaseResultTask with flag 0 for failure
 * and 1 for success. A target of another type than its mode expects makes the cast throw
 * ClassCastException.
 */
package app.shop.ui;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;

import app.billing.PendingPurchaseCallback;
import app.callbacks.DispatchingResultCallback;
import app.core.AppContext;
import app.datastore.CachedDataLoader;
import app.datastore.DataTransaction;
import app.model.ResourcePool;
import app.purchase.FetchPurchasesRequest;
import app.purchases.PurchaseResultTask;
import app.countdown.CountdownFinishListener;
import fragment.TaggedCallback;

import java.util.concurrent.TimeUnit;

public final class ShopPurchaseCallback implements PendingPurchaseCallback {
    public final int mode;
    public final Object target;

    /**
     * The target is kept as Object and cast in each result method according to the mode.
     */
    public ShopPurchaseCallback(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void onFailure(BelsatroPurchaseData belsatroPurchaseData) {
        int mode = this.mode;
        Object target = this.target;
        switch(mode) {
            case 0:
                // Failure hides the pending bar, enables the buy button again and sets
                // highlightDisabled back to false, so another package can be chosen.
                ShopFragment shop = (ShopFragment) target;
                shop.pendingBar.setVisibility(View.GONE);
                shop.purchaseButton.setEnabled(true);
                shop.adapter.highlightDisabled = false;
                return;
            case 1:
                app.shop2.ShopFragment shop2 = (app.shop2.ShopFragment) target;
                FragmentActivity activity = shop2.getActivity();
                // The toast is skipped when the fragment has no activity, but the button text,
                // button and progress bar are still reset.
                if(activity != null) {
                    Toast.makeText(activity, AppContext.getString(R.string.consume_purchase_order_fail), Toast.LENGTH_LONG).show();
                }
                shop2.updateButtonText();
                shop2.okButton.setEnabled(true);
                shop2.progressBar.setVisibility(View.GONE);
                return;
            case 2:
                app.shop3.ShopSubscriptionFragment subscription = (app.shop3.ShopSubscriptionFragment) target;
                // Clears the active flag, shows the failure toast, then posts a
                // CountdownFinishListener on ResourcePool.
                subscription.active = false;
                Toast.makeText(subscription.getContext(), AppContext.getString(R.string.consume_purchase_order_fail), Toast.LENGTH_LONG).show();
                ResourcePool.post(new CountdownFinishListener(this, 26));
                return;
            default:
                ResourcePool.post(new PurchaseResultTask(this, belsatroPurchaseData, 0));
        }
    }

    @Override
    public final void onSuccess(BelsatroPurchaseData belsatroPurchaseData) {
        int mode = this.mode;
        Object target = this.target;
        switch(mode) {
            case 0:
                // Success hides the pending bar and closes the whole screen.
                ShopFragment shop = (ShopFragment) target;
                shop.pendingBar.setVisibility(View.GONE);
                shop.finishScreen();
                return;
            case 1:
                app.shop2.ShopFragment shop2 = (app.shop2.ShopFragment) target;
                FragmentActivity activity = shop2.getActivity();
                if(activity != null) {
                    Toast.makeText(activity, AppContext.getString(R.string.time), Toast.LENGTH_LONG).show();
                }
                // onPurchaseCompleted runs only while the fragment has a context.
                if(shop2.getContext() != null) {
                    shop2.onPurchaseCompleted(shop2.shopPackage);
                }
                BelsatroShopData belsatroShopData = shop2.shopData;
                // Refetches the shop's purchases under the shop key with a cache timeout of 0, and
                // with a confirm callback keyed the same way.
                if(belsatroShopData != null) {
                    String key = belsatroShopData.getKey();
                    CachedDataLoader loader = new CachedDataLoader();
                    loader.tag = "shop-helper";
                    loader.cacheKey = key;
                    loader.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new TaggedCallback(3, key, loader));
                    FetchPurchasesRequest request = new FetchPurchasesRequest(null);
                    loader.pendingRequest = request;
                    request.confirmCallback = new DataTransaction(key, 12);
                    TimeUnit.HOURS.toMillis(4L);
                    loader.cacheTimeoutMs = 0L;
                    loader.refreshFromServer(true);
                }
                return;
            case 2:
                app.shop3.ShopSubscriptionFragment subscription = (app.shop3.ShopSubscriptionFragment) target;
                subscription.active = false;
                Toast.makeText(AppContext.getContext(), AppContext.getString(R.string.time), Toast.LENGTH_LONG).show();
                // After the success toast the stored subscription is checked again, with a
                // DispatchingResultCallback built on this callback.
                subscription.checkStoredSubscription(new DispatchingResultCallback(this, 12));
                return;
            default:
                ResourcePool.post(new PurchaseResultTask(this, belsatroPurchaseData, 1));
        }
    }
}
