/*
 * Shop screen that loads a shop by key, lists its packages in a grid under a header holder, and
 * moves that holder when the orientation changes. initViews sets up the views, adapter and
 * purchase listener; showContent then calls loadShop, which starts a cached shop loader and a
 * contest loader whose callbacks fill shopData, contestData, participantData and selectedPackage.
 * The holder sits in the list's header container in portrait and in a separate layout container in
 * landscape, and is rebound only when isHolderValid confirms its data needs are met.
 */
package app.shop.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.analytics.AnalyticsEvent;
import app.billing2.ShopManager;
import app.campaign.ClickHandler;
import app.util.StringUtils;
import app.contest2.Adapter;
import app.core.ScreenUtil;
import app.datastore.CachedDataLoader;
import app.datastore.DataTransaction;
import app.log.Logger2;
import app.purchase.FetchShopRequest;
import app.selection.SelectionHandler;
import app.shop.BillingFragment;

import java.util.concurrent.TimeUnit;

public class ShopFragment extends BillingFragment {
    public static final int DEFAULT_STATE;

    /**
     * Created in initViews; the load callbacks read it, so they depend on initViews having run.
     */
    public ShopAdapter adapter;

    /**
     * Built on the first loadShop and reused later, so its contest and participant keys come from
     * the arguments seen on that first call.
     */
    public Adapter contestLoader;

    public BelsatroContestData contestData;

    public BelsatroParticipantData participantData;

    /**
     * Last non-null item of the adapter's selection, refreshed before each holder bind; null when
     * nothing is selected.
     */
    public BelsatroShopPackage selectedPackage;

    public BelsatroShopData shopData;

    public final ShopCallbacks shopCallbacks;

    /**
     * List header built in initViews; holds the item holder in portrait, while the landscape
     * container holds it otherwise, and only one is visible.
     */
    public FrameLayout portraitContainer;

    public ViewGroup landscapeContainer;

    public ProgressBar loadingBar;

    public ProgressBar pendingBar;

    public RecyclerView recyclerView;

    public Button purchaseButton;

    public SwipeRefreshLayout swipeRefresh;

    /**
     * Starts at 0, so the first configuration change reporting portrait or landscape counts as an
     * orientation change.
     */
    public int lastOrientation;
    /**
     * -1 means no saved position; updateColumns scrolls to it only when it lies inside the item
     * list.
     */
    public int savedScrollPosition;

    public ShopItemHolder itemHolder;

    public final ShopPurchaseCallback purchaseCallback;

    public ShopFragment() {
        this.lastOrientation = 0;
        this.savedScrollPosition = -1;
        this.shopCallbacks = new ShopCallbacks(this);
        this.purchaseCallback = new ShopPurchaseCallback(this, 0);
    }

    @Override
    public final void showContent(BelsatroScreenActivity belsatroScreenActivity, Bundle bundle) {
        // Passes -1, which keeps the one-hour shop cache timeout.
        loadShop(-1);
    }

    /**
     * Each need must match exactly, not just be covered: the vote holder needs contest and
     * participant present, the article holder needs both absent. Example: an article holder with
     * contest data loaded gives true == false and returns false. Also false with no holder or no
     * shop data.
     */
    public final boolean isHolderValid() {
        ShopItemHolder shopItemHolder = this.itemHolder;
        return shopItemHolder != null && this.shopData != null && (this.participantData != null) == shopItemHolder.needsParticipant() && (this.contestData != null) == this.itemHolder.needsContest();
    }

    /**
     * Removes the holder's view from both containers, then adds it at index 0 of the container for
     * the current orientation. The holder class is chosen on the first call that has a context and
     * is reused later even if the shop type changes.
     */
    public final void attachHolder(BelsatroShopData belsatroShopData) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        ShopItemHolder itemHolder = this.itemHolder;
        if (itemHolder != null) {
            this.portraitContainer.removeView(itemHolder.itemView);
            this.landscapeContainer.removeView(this.itemHolder.itemView);
        }

        // The article holder is used only for a shop of type "vote" that has an article; every
        // other shop gets the vote holder.
        boolean isArticle = belsatroShopData.getArticle() != null && "vote".equals(belsatroShopData.getShopType());

        int orientation = context.getResources().getConfiguration().orientation;

        if (this.itemHolder == null) {
            if (isArticle) {
                this.itemHolder = new ArticleItemHolder(this, LayoutInflater.from(context).inflate(R.layout.vote_shop_item_article, (ViewGroup)null, false));
            }
            else {
                this.itemHolder = new VoteItemHolder(this, LayoutInflater.from(context).inflate(R.layout.vote_shop_item_vote, (ViewGroup)null, false));
            }
        }

        // Article holders and landscape fill their container; a portrait vote holder gets full
        // width and a height of window width / 1.44, so a 1080 px wide window gives 750 px.
        if (isArticle || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.itemHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        }
        else {
            float windowWidth = BelsatroUtil.view().getWindowWidth(context);
            this.itemHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, (int) (windowWidth / 1.44f)));
        }

        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.landscapeContainer.addView(this.itemHolder.itemView, 0);
            this.portraitContainer.setVisibility(View.GONE);
            this.landscapeContainer.setVisibility(View.VISIBLE);
        }
        else {
            this.portraitContainer.addView(this.itemHolder.itemView, 0);
            this.landscapeContainer.setVisibility(View.GONE);
            this.portraitContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A j of zero or more replaces the one-hour shop cache timeout; a negative j keeps it. Nothing
     * loads without an activity and arguments.
     */
    public final void loadShop(long j) {
        FragmentActivity activity = this.getActivity();
        Bundle w = this.getArguments();
        if (activity == null || w == null) {
            return;
        }

        String shopKey = w == null ? null : w.getString("intent_shop_key", null);
        logDebug("open Shop[%s]", shopKey);
        // Without a shop key argument the contest's shop key is used, which exists only after
        // contest data arrived from an earlier load.
        if (StringUtils.isEmpty(shopKey)) {
            BelsatroContestData belsatroContestData = this.contestData;
            if (belsatroContestData != null) {
                shopKey = belsatroContestData.getShopKey();
            }
        }
        // With no key at all nothing loads and the refresh spinner is stopped.
        if (StringUtils.isEmpty(shopKey)) {
            swipeRefresh.setRefreshing(false);
            return;
        }

        loadingBar.setVisibility(View.VISIBLE);

        CachedDataLoader shopLoader = new CachedDataLoader();
        shopLoader.tag = "shop-helper";
        shopLoader.cacheKey = shopKey;
        shopLoader.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new DataTransaction(shopKey, 10));
        if (!StringUtils.isEmpty(shopKey)) {
            shopLoader.pendingRequest = new FetchShopRequest(shopKey);
        }
        shopLoader.cacheTimeoutMs = TimeUnit.HOURS.toMillis(1L);
        shopLoader.dataConsumer = new ShopCallbacks(this);
        shopLoader.errorListener = new ShopFailureHandler(this, 0);
        if (j >= 0) {
            shopLoader.cacheTimeoutMs = j;
        }
        // Shop data arrives through ShopCallbacks.onDataLoaded and errors go to the mode-0 failure
        // handler.
        shopLoader.refreshFromServer(true);

        String contestKey = w.getString("intent_contest_key", null);
        String participantKey = w.getString("intent_participant_key", null);
        // The contest loader is built once with a seven-day cache and the mode-1 failure handler;
        // load() runs on every call, including refreshes.
        if (this.contestLoader == null) {
            Adapter loader = new Adapter(activity, contestKey);
            loader.participantKey = participantKey;
            loader.cacheTime = TimeUnit.DAYS.toMillis(7L);
            loader.listener = new ShopCallbacks(this);
            loader.errorListener = new ShopFailureHandler(this, 1);

            this.contestLoader = loader;
        }
        this.contestLoader.load();
    }

    /**
     * Column count is computed with width factor 0.5 in landscape and 1.0 in portrait; nothing
     * happens without a context.
     */
    public final void updateColumns() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        Resources resources = context.getResources();
        float widthFactor;
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            widthFactor = 0.5f;
        }
        else {
            widthFactor = 1.0f;
        }

        float dimension = resources.getDimension(R.dimen.vote_shop_item_width);
        float dimension2 = resources.getDimension(R.dimen.vote_shop_item_spacing);
        int columns = ScreenUtil.computeColumns(context, dimension, dimension2, widthFactor);

        // A grid manager is created only when the list has none; an existing one is kept and only
        // the adapter's columnCount is updated.
        GridLayoutManager gridLayoutManager = (this.recyclerView.getLayoutManager() instanceof GridLayoutManager ? (GridLayoutManager) recyclerView.getLayoutManager() : null);
        if (gridLayoutManager == null) {
            gridLayoutManager = this.adapter.createGridLayoutManager(columns);
            this.recyclerView.setLayoutManager(gridLayoutManager);
        }

        this.adapter.columnCount = columns;

        logDebug(StringUtils.concat("Column count = ", columns));
        int scrollPosition = this.savedScrollPosition;
        // Restores the position saved in onConfigurationChanged; -1 or an index past the current
        // items is ignored.
        if(scrollPosition >= 0 && scrollPosition < this.adapter.items.size()) {
            this.recyclerView.scrollToPosition(this.savedScrollPosition);
        }
    }

    /**
     * Saves the first visible grid position, then, only on a real orientation change with shop
     * data loaded, moves and rebinds the holder and recomputes columns. lastOrientation is updated
     * in every case.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        LinearLayoutManager linearLayoutManager = null;
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            linearLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        }

        this.savedScrollPosition = (linearLayoutManager != null ? linearLayoutManager.findFirstVisibleItemPosition() : -1);
        if(this.lastOrientation != configuration.orientation) {
            BelsatroShopData belsatroShopData = this.shopData;
            if(belsatroShopData != null) {
                this.attachHolder(belsatroShopData);
                if(this.isHolderValid()) {
                    BelsatroShopPackage selected = null;
                    // Same selection rule as the callbacks: the last non-null selected item, or
                    // null.
                    for (BelsatroShopPackage belsatroShopPackage : this.adapter.<BelsatroShopPackage>getSelectedItems()) {
                        if (belsatroShopPackage != null) {
                            selected = belsatroShopPackage;
                        }
                    }
                    this.selectedPackage = selected;
                    ShopItemHolder shopItemHolder = this.itemHolder;
                    if(shopItemHolder != null) {
                        shopItemHolder.bind();
                    }
                }
                // updateColumns also scrolls back to the position saved above.
                this.updateColumns();
                this.adapter.notifyDataSetChanged();
            }
        }
        this.lastOrientation = configuration.orientation;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.vote_shop_fragment;
    }

    /**
     * Without a billing client the screen is finished right after swipeRefresh is looked up, so no
     * other view or the adapter is set.
     */
    @Override
    public final void initViews(Bundle bundle, View view) {
        Context context;
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.vote_shop_swipe_refresh);

        if(this.billingClient == null) {
            Logger2.print(logTag, "Unable to open shop, ShopManager is null", 1, false, new Object[0]);
            this.finishScreen();
            return;
        }

        // Purchase results for this shop key are sent to purchaseCallback, which resets or closes
        // this screen.
        context = view.getContext();
        ((ShopManager) this.billingClient).registerShopListener((this.getArguments() == null ? null : this.getArguments().getString("intent_shop_key", null)), this.purchaseCallback);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.vote_shop_recycler_view);
        this.loadingBar = (ProgressBar) view.findViewById(R.id.vote_shop_loading_bar);
        this.purchaseButton = (Button) view.findViewById(R.id.vote_shop_buy_button);
        this.pendingBar = (ProgressBar) view.findViewById(R.id.vote_shop_pending_bar);
        this.swipeRefresh.setOnRefreshListener(this.shopCallbacks);
        this.recyclerView.setHasFixedSize(true);
        this.adapter = new ShopAdapter();
        this.adapter.highlightDisabled = false;
        this.adapter.totalVotes = 0;
        this.adapter.freeVotes = 0;
        // Only one package can be selected at a time, with deselection turned off.
        this.adapter.selectionLimit = 1;
        this.adapter.deselectable = false;
        this.recyclerView.setAdapter(this.adapter);
        // Created in code with full width and wrap-content height because it is added to the list
        // as a header, not found in the layout.
        this.portraitContainer = new FrameLayout(context);
        this.portraitContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        this.landscapeContainer = (ViewGroup) view.findViewById(R.id.vote_shop_landscape_holder);
        // 2 is Configuration.ORIENTATION_LANDSCAPE; the matching container is shown and the other
        // hidden, as attachHolder does later.
        if(context.getResources().getConfiguration().orientation == 2) {
            this.portraitContainer.setVisibility(View.GONE);
            this.landscapeContainer.setVisibility(View.VISIBLE);
        }
        else {
            this.portraitContainer.setVisibility(View.VISIBLE);
            this.landscapeContainer.setVisibility(View.GONE);
        }
        // This is the first header; onPackagesLoaded re-adds it after clearing the items.
        this.adapter.addHeaderView(this.portraitContainer, 0);
        this.adapter.selectionListener = new SelectionHandler(this, 2);

        this.purchaseButton.setOnClickListener(new ClickHandler(this, 16));
        Bundle arguments = this.getArguments();
        // The shop analytics event is sent only when a shop key argument exists; the contest and
        // participant keys may be null.
        if(arguments != null) {
            String shopKey = arguments.getString("intent_shop_key", null);
            if(StringUtils.isEmpty(shopKey)) {
                logWarning("Unable to make analytics, ShopData is null");
            }
            else {
                String contestKey = arguments.getString("intent_contest_key", null);
                String participantKey = arguments.getString("intent_participant_key", null);
                AnalyticsEvent analyticsEvent = new AnalyticsEvent("shop");
                analyticsEvent.setEventNames("open", "close");
                analyticsEvent.put("contest", contestKey);
                analyticsEvent.put("participant", participantKey);
                analyticsEvent.put("key", shopKey);
                analyticsEvent.send(this);
            }
        }

        // Installs the grid layout manager for the first time, since the list has none yet.
        this.updateColumns();
    }

    static {
        DEFAULT_STATE = 0;
    }
}
