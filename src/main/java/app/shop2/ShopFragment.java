/*
 * Shows a shop offer screen: an article, a confirm button whose text carries the package price,
 * and pull-to-refresh. initViews binds the views and takes the billing service from the app
 * context. showContent then runs reloadShop, which loads the shop named by the intent_shop_key
 * argument through a cached loader. Helpers in this package set the shared shopPackage field, read
 * shopData and call back into updateButtonText, showRetry or onPurchaseCompleted.
 * onPurchaseCompleted leaves the offer for the navigation target of the bought package.
 */
package app.shop2;

import app.core.AppContext;

import adapters.ResultAdapter;

import app.result.ResultCallback;

import fragment.TaggedCallback;
import androidx.fragment.app.Fragment;
import app.callbacks.ConnectionResultHandler;
import app.campaign.ClickHandler;
import app.datastore.CachedDataLoader;
import app.datastore.DataTransaction;
import app.model.EventDropContext;
import app.purchase.FetchShopRequest;
import app.shop.BillingFragment;
import app.shop.ui.ShopPurchaseCallback;

import app.countdown.CountdownFinishListener;

import app.util.StringUtils;

import app.format.PriceFormatter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import java.util.concurrent.TimeUnit;
import com.belsatro.studio.R;

public class ShopFragment extends BillingFragment {

    /**
     * Both loaders point back at this fragment. refreshListener becomes the swipe-refresh listener
     * in initViews. purchaseTransaction is handed to loadPackages, so its onPackagesLoaded picks
     * the matching package.
     */
    public final ShopPackageLoader refreshListener = new ShopPackageLoader(this);
    public final ShopPackageLoader purchaseTransaction = new ShopPackageLoader(this);
    public static final int DEFAULT_FLAG = 0;
    public BelsatroArticleView articleView;
    public final ShopPurchaseCallback dataCallback = new ShopPurchaseCallback(this, 1);
    public Button okButton;
    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    public BelsatroShopData shopData;
    public BelsatroShopPackage shopPackage;

    /**
     * Answers null at once when no shop is loaded or the shop is consumable. Otherwise an async
     * Realm read, with a ShopPackageLoader as the transaction, yields the package of the first
     * stored purchase for this shop, or null, through a ResultAdapter wrapping resultCallback.
     */
    public final void loadShopData(ResultCallback resultCallback) {
        if (this.shopData == null) {
            resultCallback.onResult(null);
        } else if ("consumable".equals(this.shopData.getShopType())) {
            resultCallback.onResult(null);
        } else {
            BelsatroRealmHelper.read(new ShopPackageLoader(this)).onResult(new ResultAdapter(resultCallback, 1)).runTransactionAsync();
        }
    }

    // A negative cache time keeps the default of one hour.
    public final void reloadShop(long j) {
        String str = null;
        if (this.arguments != null) {
            str = this.arguments.getString("intent_shop_key", str);
        }
        // With no shop key there is no load callback to stop the spinner, so it is stopped here.
        if (TextUtils.isEmpty(str)) {
            this.refreshLayout.setRefreshing(false);
            return;
        }
        CachedDataLoader loader = new CachedDataLoader();
        loader.tag = "shop-helper";
        loader.cacheKey = str;
        loader.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new DataTransaction(str, 10));
        if (!StringUtils.isEmpty(str)) {
            loader.pendingRequest = new FetchShopRequest(str);
        }
        loader.cacheTimeoutMs = TimeUnit.HOURS.toMillis(1L);
        loader.dataConsumer = new TaggedCallback(15, this, str);
        // Load failures go to ShopLoadCallback mode 0, which shows the retry dialog.
        loader.errorListener = new ShopLoadCallback(this, 0);
        // onRefresh passes 0, which replaces the one-hour cache time; showContent passes -1 and
        // keeps it.
        if (j >= 0L) {
            loader.cacheTimeoutMs = j;
        }
        loader.refreshFromServer(true);
    }

    public final void updateButtonText() {
        String string = AppContext.getString(R.string.shop_ok);
        if (!(this.shopData == null || TextUtils.isEmpty(this.shopData.getOkButton().getText()))) {
            string = this.shopData.getOkButton().getText();
        }
        // The currency template and the button text go through the same price formatter, so the
        // button shows the label on the first line and the price on the second. shopData is
        // dereferenced here, so both load callbacks check that it is non-null before calling.
        String format = new PriceFormatter(this.shopData, this.shopPackage).format(this.shopData.getCurrencyTemplate());
        String format2 = new PriceFormatter(this.shopData, this.shopPackage).format(string);
        StringBuilder sb = new StringBuilder();
        sb.append(format2);
        sb.append("\n");
        sb.append(format);
        this.okButton.setText(sb.toString());
    }

    /**
     * The retry context gets a countdown listener as its action and is passed to the connection
     * check before the error dialog shows it.
     */
    public final void showRetry() {
        this.refreshLayout.setRefreshing(false);
        EventDropContext eventDropContext = new EventDropContext(5);
        eventDropContext.retryAction = new CountdownFinishListener(this, 25);
        BelsatroUtil.api().hasInternetConnection(new ConnectionResultHandler(this, eventDropContext, 404));
        showErrorDialog(eventDropContext);
    }

    /**
     * Does nothing for a null package or one without after-purchase navigation. The target gets a
     * copy of this fragment's arguments, in which a shop_redirect argument takes priority over the
     * package's internal URL. The error URL always comes from the package.
     */
    public final void onPurchaseCompleted(BelsatroShopPackage belsatroShopPackage) {
        String str = null;
        if (belsatroShopPackage != null) {
            BelsatroNavigationData afterPurchaseNavigation = belsatroShopPackage.getAfterPurchaseNavigation();
            if (afterPurchaseNavigation != null) {
                Bundle bundle = this.arguments != null ? new Bundle(this.arguments) : new Bundle();
                if (this.arguments != null) {
                    str = this.arguments.getString("shop_redirect", str);
                }
                if (!TextUtils.isEmpty(str)) {
                    bundle.putString("intent_internal_url", str);
                } else {
                    bundle.putString("intent_internal_url", afterPurchaseNavigation.getInternalUrl());
                }
                bundle.putString("intent_error_internal_url", afterPurchaseNavigation.getErrorInternalUrl());
                // Arguments are attached only when a target fragment is found.
                Fragment targetFrame = BelsatroNavigationData.getTargetFrame(getHostActivity(), bundle);
                if (targetFrame != null) {
                    targetFrame.setArguments(bundle);
                }
                startContentPhase2();
                pushFragment(targetFrame, false);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_shop_offer;
    }

    @Override
    public final void initViews(Bundle bundle, View view) {
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        this.articleView = (BelsatroArticleView) view.findViewById(R.id.article);
        this.okButton = (Button) view.findViewById(R.id.ok_button);
        this.progressBar = (ProgressBar) view.findViewById(R.id.x2_progress_bar);
        // Swipe-to-refresh reaches reloadShop(0) through ShopPackageLoader.onRefresh.
        this.refreshLayout.setOnRefreshListener(this.refreshListener);
        this.articleView.setThumbnails(false);
        BelsatroUtil.color().setupSpinnerColor(this.progressBar, -1);
        this.okButton.setStateListAnimator(null);
        this.okButton.setOnClickListener(new ClickHandler(this, 19));
        // Without a billing service no shop can load, so the retry dialog shows at once; otherwise
        // the loading phase starts and showContent performs the load.
        this.billingClient = (app.billing.ShopService) AppContext.instance.screen.shop;
        if (this.billingClient == null) {
            showRetry();
        } else {
            startLoadingPhase2();
        }
    }

    @Override
    public final void showContent(BelsatroScreenActivity belsatroScreenActivity, Bundle bundle) {
        if (this.billingClient != null) {
            reloadShop(-1L);
        }
    }
}
