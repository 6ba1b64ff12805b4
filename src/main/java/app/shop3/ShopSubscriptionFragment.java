/*
 * Hosts a subscription screen. initViews binds the views and registers a back-press handler on the
 * host activity. When a shop service exists, it also registers for shop updates, sets the legal
 * link and text, and starts loading; without a service it checks the connection and shows an error
 * dialog with a retry action. showContent either loads shop data through a cached loader keyed by
 * the "intent_shop_key" argument or, once shopData is set, styles the screen from the shop style,
 * binds its article and asks the service for packages. Child fragments such as the package list
 * are swapped into the article container by replaceContent, and startPurchase hands a chosen
 * package to the shop manager.
 */
package app.shop3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.purchase.PurchaseSubscriptionData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import java.util.concurrent.TimeUnit;

import app.billing2.ShopManager;
import app.callback.CallbackDispatcher;
import app.callbacks.ConnectionResultHandler;
import app.callbacks.ImageClickListener;
import app.campaign.ClickHandler;
import app.core.AppContext;
import app.datastore.CachedDataLoader;
import app.datastore.DataTransaction;
import app.host.ContestHostActivity;
import app.model.EventDropContext;
import app.purchase.FetchShopRequest;
import app.result.ResultCallback;
import app.shop.BillingFragment;
import app.shop.ui.ShopPurchaseCallback;
import app.util.StringUtils;
import app.util.ColorParser;
import emoji.compat.DispatchRunnable;

public class ShopSubscriptionFragment extends BillingFragment {
    public SwipeRefreshLayout refreshLayout;
    public BelsatroArticleView articleView;
    public ViewGroup contentContainer;
    public TextView titleView;
    public TextView infoView;
    public Button manageButton;

    public BelsatroShopData shopData;
    public BelsatroPurchaseData purchaseData;

    /**
     * When true, onPause calls startContentPhase2, onResume calls startLoadingPhase2, and
     * onConfigurationChanged no longer recreates the activity on rotation.
     */
    public boolean active;

    /* current orientation, the activity is recreated when it changes. */
    public int orientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * Added to the host activity in initViews and removed in onDestroyView(), so it is registered only while
     * this fragment's views exist.
     */
    public final ShopBackPressHandler lifecycleListener;
    { lifecycleListener = new ShopBackPressHandler(this); }

    public final SubscriptionCallbacks refreshListener;
    { refreshListener = new SubscriptionCallbacks(this, 1); }

    public boolean pendingPurchase = false;

    /**
     * Set once useAfterPurchaseNavigation starts its load; nothing here resets it, so that
     * navigation starts at most once per fragment instance.
     */
    public boolean afterPurchaseNavigated = false;

    public final SubscriptionCallbacks packageSelectListener;
    { packageSelectListener = new SubscriptionCallbacks(this, 2); }

    @Override
    public final int getLayoutId() {
        return R.layout.belsatro_activity_shop_subscription;
    }

    @Override
    public final void initViews(Bundle savedInstanceState, View root) {
        Context context = AppContext.getContext();
        Configuration config = context.getResources().getConfiguration();
        // Recorded so onConfigurationChanged can tell an orientation change apart from other
        // configuration changes.
        this.orientation = config.orientation;

        refreshLayout = root.findViewById(R.id.shop_subscription_layout);
        articleView = root.findViewById(R.id.shop_subscription_info_article);
        contentContainer = root.findViewById(R.id.shop_subscription_article_container);
        titleView = root.findViewById(R.id.shop_subscription_title);

        infoView = root.findViewById(R.id.shop_subscription_legal_info);
        manageButton = root.findViewById(R.id.shop_subscription_manage_button);

        // This link is a default; when a shop service exists it is replaced below by one that may
        // point to the store's subscription page.
        ImageClickListener legalClickListener = new ImageClickListener();
        legalClickListener.type = "web";
        legalClickListener.setWebUrl(AppContext.getString(R.string.app_legal_subscription_agreement_url));
        legalClickListener.setIgnoreHandleLinks(true);
        infoView.setOnClickListener(legalClickListener);

        articleView.setThumbnails(false);

        manageButton.setOnClickListener(new ClickHandler(this, 20));
        refreshLayout.setOnRefreshListener(refreshListener);

        // Removing before adding keeps a single registration when initViews runs again on the same
        // activity, for example after the view is recreated.
        ContestHostActivity activity = getHostActivity();
        if(activity != null) {
            activity.removeListener(lifecycleListener);
            activity.addListener(lifecycleListener);
        }

        // The shop service comes from the app-wide screen holder, and whether it is present
        // decides between the loading path and the connection check.
        this.billingClient = (app.billing.ShopService) AppContext.instance.screen.shop;

        if(this.billingClient == null) {
            this.checkConnectionThenLoad();
        } else {
            String key = null;
            BaseBundle args = getArguments();
            if(args != null) {
                // The shop key may stay null when there are no arguments or the key is absent; it
                // is passed on unchanged to the listener registration.
                key = args.getString("intent_shop_key", null);
            }
            ((ShopManager) this.billingClient).registerShopListener(key, this.shopDataCallback);

            String packageName = AppContext.getContext().getApplicationContext().getPackageName();

            ImageClickListener agreementClickListener = new ImageClickListener();
            agreementClickListener.type = "web";
            // Only purchases made on google_play get the store agreement URL, formatted with the
            // play ID and this app's package name; missing purchase data or any other platform
            // falls back to the generic agreement URL.
            agreementClickListener.setWebUrl(purchaseData != null && "google_play".equals(purchaseData.getPurchasePlatform())
                    ? AppContext.getString(R.string.app_legal_subscription_agreement_google_play_url, purchaseData.getPlayID(), packageName)
                    : AppContext.getString(R.string.app_legal_subscription_agreement_url)
            );
            agreementClickListener.setIgnoreHandleLinks(true);
            infoView.setOnClickListener(agreementClickListener);

            // A subscription in its grace period swaps the legal text for a grace-period notice in
            // its own color. showContent sets infoView's text color again from the shop style, so
            // whichever of the two runs last decides the color.
            if(purchaseData != null && purchaseData.inGracePeriod()) {
                Context ctx = AppContext.getContext();
                infoView.setTextColor(ctx.getResources().getColor(R.color.purchase_grace_period));
                infoView.setText(R.string.app_grace_period_info);
            } else {
                Context ctx = AppContext.getContext();
                infoView.setTextColor(ctx.getResources().getColor(R.color.material_app_text_bw_secondary));
                infoView.setText(R.string.app_subscription_legal_info);
            }

            startLoadingPhase2();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if(this.active) {
            this.startContentPhase2();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if(this.active) {
            this.startLoadingPhase2();
        }
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);

        Activity activity = this.getActivity();
        // Recreation happens only while not active and only for a changed orientation; the new
        // orientation is stored after recreate() so later changes compare against it.
        if(!active && (activity != null) && (config.orientation != this.orientation)) {
            activity.recreate();
            this.orientation = config.orientation;
        }
    }

    @Override
    public final void onDestroyView() {
        // Unregisters the back-press handler before the views go away, pairing with the
        // registration in initViews.
        ContestHostActivity activity = getHostActivity();
        if(activity != null) {
            activity.removeListener(this.lifecycleListener);
        }
        super.onDestroyView();
    }

    @Override
    public final void showContent(BelsatroScreenActivity engineActivity, Bundle savedInstanceState) {
        // With no shop data yet, a load starts with -1, which keeps loadShopData's one-hour cache
        // timeout; the styling branch runs on a later call, once shopData is set.
        if(this.shopData == null) {
            loadShopData(-1);
        } else {
            refreshLayout.setRefreshing(false);
            if(this.billingClient == null) {
                checkConnectionThenLoad();
            } else {
                // Without a style or background hex the background stays -1, which as an ARGB
                // color int is opaque white. The text color falls back to a contrast color of that
                // background whenever textColor is still null.
                int bgColor = -1;
                Integer textColor = null;

                BelsatroStyle style = this.shopData.getStyle();
                if(style != null) {
                    String bgColorHex = style.getBgColor();
                    String textColorHex = style.getTextColor();

                    if(!StringUtils.isEmpty(textColorHex)) {
                        textColor = ColorParser.parse(textColorHex);
                    }

                    if(!StringUtils.isEmpty(bgColorHex)) {
                        bgColor = BelsatroUtil.color().hexToColor(bgColorHex);
                    }
                }

                if(textColor == null) {
                    textColor = BelsatroUtil.color().getContrastColor(bgColor);
                }
                refreshLayout.setBackgroundColor(bgColor);
                titleView.setTextColor(textColor.intValue());
                infoView.setTextColor(textColor.intValue());
                articleView.bindArticle(shopData.getArticle());

                ((ShopManager) this.billingClient).loadPackages(shopData, new SubscriptionCallbacks(this, 3));
            }
        }
    }

    public final void setActiveSubscription(BelsatroPurchaseData data) {
        // Logs the key and, when present, the subscription expiration, then stores the data as
        // given, null included.
        log("setActiveSubscription[%s]", data != null ? data.getKey() : "null");
        if(data != null) {
            PurchaseSubscriptionData subscriptionData = data.getSubscriptionData();
            if(subscriptionData != null) {
                log("sub expiration[%s]", BelsatroUtil.time().formatDateAndTime(subscriptionData.getExpiration()));
            } else {
                log("ActiveSubscription sub: null");
            }
        }
        this.purchaseData = data;
    }

    /**
     * Runs the after-purchase navigation once, when the active subscription grants access.
     */
    public final void useAfterPurchaseNavigation() {
        // The flag is set before the asynchronous shop load starts, so a second call made while
        // the shop is still loading does not start another load.
        if(!this.afterPurchaseNavigated) {
            BelsatroPurchaseData data = this.purchaseData;
            if(data != null) {
                PurchaseSubscriptionData subscriptionData = data.getSubscriptionData();
                if(subscriptionData != null && subscriptionData.hasAccess()) {
                    this.afterPurchaseNavigated = true;
                    log("useAfterPurchaseNavigation");
                    log("internalAfterPurchaseNavigation()");

                    PurchaseResultCallback articleCallback = new PurchaseResultCallback(this, 1);
                    BelsatroPurchaseData currentData = this.purchaseData;
                    if(currentData == null) {
                        articleCallback.onResult(null);
                    } else {
                        String packageKey = currentData.getPackageKey();
                        String shopKey = this.purchaseData.getShopKey();

                        // Loads the purchase's shop with the same one-hour cached loader as
                        // loadShopData, but hands the result to a consumer built from the
                        // purchased package key and the article callback.
                        CachedDataLoader loader = new CachedDataLoader();
                        loader.tag = "shop-helper";
                        loader.cacheKey = shopKey;
                        loader.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new DataTransaction(shopKey, 10));

                        if(!StringUtils.isEmpty(shopKey)) {
                            loader.pendingRequest = new FetchShopRequest(shopKey);
                        }

                        loader.cacheTimeoutMs = TimeUnit.HOURS.toMillis(1);
                        loader.dataConsumer = new TopicFollowUpdater(packageKey, articleCallback, 0);
                        loader.refreshFromServer(true);
                    }
                }
            }
        }
    }

    /** replace current content with new fragment. */
    public final boolean replaceContent(@NonNull BillingFragment fragment, @Nullable Boolean backstack) {
        FragmentActivity activity = getActivity();
        if(activity == null) {
            return false;
        }

        // Asking to show a fragment of the same class as the one already in the container does
        // nothing and returns false.
        int containerId = R.id.shop_subscription_article_container;
        Fragment current = getChildFragmentManager().findFragmentById(containerId);
        if(fragment.getClass().isInstance(current)) {
            return false;
        }

        // With two or more stacked entries, popping the first entry with flag 1, which is
        // POP_BACK_STACK_INCLUSIVE, removes it and every entry above it before the new fragment is
        // added.
        if(getChildFragmentManager().getBackStackEntryCount() > 1) {
            FragmentManager.BackStackEntry entry = getChildFragmentManager().getBackStackEntryAt(0);
            FragmentManager manager = getChildFragmentManager();
            int entryId = entry.getId();
            if(entryId < 0) {
                throw new IllegalArgumentException("Bad id: " + entryId);
            }
            manager.popBackStack(entryId, 1);
        }

        // Views placed directly in the container are cleared so that only the new fragment's view
        // remains there.
        contentContainer.removeAllViews();

        // A null flag means the fragment goes on the back stack only if something was already
        // shown, so the first fragment shown is not a back-stack entry.
        if(backstack == null) {
            backstack = (current != null);
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction().replace(containerId, fragment);
        if (Boolean.TRUE.equals(backstack)) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        return true;
    }

    public final void setManageButtonVisible(boolean visible) {
        manageButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void checkConnectionThenLoad() {
        // The message context is shared by the retry action, the connectivity result handler and
        // the dialog; the dialog is shown right away while the check runs asynchronously.
        EventDropContext messageContext = new EventDropContext(5);
        messageContext.retryAction = new DeferredAction(this, 0);

        ConnectionResultHandler resultHandler = new ConnectionResultHandler(this, messageContext, 404);
        BelsatroUtil.api().hasInternetConnection(resultHandler);

        showErrorDialog(messageContext);
    }

    /**
     * Check subscription in google play.
     */
    public final void checkPlaySubscription(@NonNull final ResultCallback result) {
        // Without a service the callback gets FALSE at once; otherwise a request for the shop key
        // argument runs through the service's request executor and reports back through the
        // listener.
        if(this.billingClient == null) {
            result.onResult(Boolean.FALSE);
        } else {
            String shopKey = null;
            BaseBundle args = getArguments();
            if(args != null) {
                shopKey = args.getString("intent_shop_key", null);
            }
            PurchaseEventListener subscriptionHandler = new PurchaseEventListener(this, result);
            ShopManager shopManager = (ShopManager) this.billingClient;
            shopManager.log("asyncCheckShopSubscriptionFromGooglePlay(%s)", shopKey);
            shopManager.executeServiceRequest(new emoji.compat.DispatchRunnable(shopManager, shopKey, subscriptionHandler, 24));
        }
    }

    /** Reads the stored subscription of the current shop. */
    public final void checkStoredSubscription(@NonNull final ResultCallback result) {
        // FALSE is reported synchronously when either the service or shopData is missing;
        // otherwise the result arrives later from an asynchronous read keyed by the shop's key.
        if(this.billingClient != null) {
            BelsatroShopData data = this.shopData;
            if(data != null) {
                String shopKey = data.getKey();
                BelsatroRealmHelper.read(new DataTransaction(shopKey, 24))
                        .onResult(new SubscriptionSyncListener(this, result))
                        .runTransactionAsync();
                return;
            }
        }
        result.onResult(Boolean.FALSE);
    }

    public final void loadShopData(long cacheTimeout) {
        String shopKey = null;
        BaseBundle args = getArguments();
        if(args != null) {
            shopKey = args.getString("intent_shop_key", null);
        }

        // With no shop key there is nothing to load, so only the refresh indicator is stopped.
        if(TextUtils.isEmpty(shopKey)) {
            refreshLayout.setRefreshing(false);
        } else {
            CachedDataLoader loader = new CachedDataLoader();
            loader.tag = "shop-helper";
            loader.cacheKey = shopKey;
            loader.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new DataTransaction(shopKey, 10));

            if(!StringUtils.isEmpty(shopKey)) {
                loader.pendingRequest = new FetchShopRequest(shopKey);
            }

            loader.cacheTimeoutMs = TimeUnit.HOURS.toMillis(1);
            loader.dataConsumer = new fragment.TaggedCallback(17, this, shopKey);
            loader.errorListener = new CallbackDispatcher(this, 3);

            // Any value of zero or more replaces the one-hour default; showContent passes -1 to
            // keep it.
            if(cacheTimeout >= 0) {
                loader.cacheTimeoutMs = cacheTimeout;
            }
            loader.refreshFromServer(true);
        }
    }

    public final void startPurchase(@NonNull final BelsatroShopPackage shopPackage) {
        ContestHostActivity activity = getHostActivity();
        // Nothing happens without shopData and a host activity, and the purchase starts only when
        // a service exists. The new purchase data is typed as a subscription before
        // resetIncompletePurchases receives it.
        if((this.shopData != null) && (activity != null)) {
            log("buy: %s", shopPackage.getKey());

            if(this.billingClient != null) {
                ShopManager shopManager = (ShopManager) this.billingClient;
                BelsatroPurchaseData newPurchaseData = shopManager.createPurchaseData(this.shopData, shopPackage, null, null);
                newPurchaseData.setType("subscription");

                shopManager.resetIncompletePurchases(activity, newPurchaseData, this.shopData);
            }
        }
    }

    public final void showPackageList() {
        // The list receives shopData and purchaseData as they are at this moment. The manage
        // button is hidden only when the list actually replaced the content.
        ShopPackageListFragment packageList = new ShopPackageListFragment();
        packageList.selectionListener = this.packageSelectListener;
        packageList.prepare();
        packageList.shopData = this.shopData;
        packageList.purchaseData = this.purchaseData;

        if(replaceContent(packageList, null)) {
            setManageButtonVisible(false);
        }
    }

    /**
     * Although it is declared last, the instance initializer below runs at construction, so this
     * callback is non-null by the time initViews registers it.
     */
    public final ShopPurchaseCallback shopDataCallback;
    public static final int DEFAULT_VALUE;
    {
        shopDataCallback = new ShopPurchaseCallback(this, 2);
    }
    static {
        DEFAULT_VALUE = 0;
    }
}
