/*
 * Shows one feed in a RecyclerView: a header article, optional inner navigation, paged articles,
 * inserted ad rows and a footer, plus an optional SUP header and a loading row while the next page
 * loads. initViews wires the views and adapter, and showContent starts the first load. Results
 * come back through FeedCallback and FeedPageCallback into onFeedLoaded, which calls bindFeed to
 * rebuild the adapter from scratch; loadNextPage and appendPage add later pages. feedKey and
 * nextPageKey are the shared state the callbacks compare against, so results for a feed that is no
 * longer shown are dropped. applyStyle and the padding code use swipeRefresh, recyclerView,
 * loadingIndicator and adapter, so they only work after initViews.
 */
package feed2;

import app.adapter.AdapterItem;

import app.analytics.AnalyticsEvent;

import app.callbacks.ContentFragment;

import app.core.AppContext;
import app.core.ScreenUtil;

import app.datastore.CachedDataLoader;
import app.datastore.DataHelpers;

import com.google.gson.JsonIOException;

import app.innernav.InnerNavigationFragment;

import app.common.BackPressHandler;

import com.google.gson.Gson;
import app.feed.FetchFeedPageRequest;

import app.log.Logger2;

import app.sup.editor.SupImageViewHolder;

import androidx.recyclerview.widget.RecyclerView.LayoutParams;
import app.touch.ScrollListener;

import feed.FeedAdapter;

import firebase.sync.FeedFirebaseListener;
import firebase.sync.FirebaseListener;

import android.content.Context;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedPageData;
import com.belsatro.sdk.db.realm.model.feed.InnerNavigationData;
import com.belsatro.sdk.db.realm.model.sup.BelsatroSUPData;
import com.belsatro.sdk.util.adapter.BelsatroStickyHeaderFrame;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.SimpleViewUtilEngine;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationLayout;

import io.realm.RealmList;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class FeedFragment extends ContentFragment implements BackPressHandler {
    public static final int DEFAULT_PAGE_INDEX = 0;
    public FeedAdapter adapter;
    public AdData ad;
    public BelsatroArticleData footerArticle;
    /**
     * Set by load errors; while true, the next feed load uses a zero cache timeout instead of one
     * day. onFeedLoaded clears it.
     */
    public boolean forceRefresh;
    /**
     * Key of the page after the last one appended; null means there is no further page or a page
     * request is already in flight.
     */
    public String nextPageKey;
    public ProgressBar loadingIndicator;
    public LinearLayoutManager layoutManager;
    public BelsatroArticleData headerArticle;
    public SupImageViewHolder supView;
    public BelsatroSUPData supData;
    public BelsatroFeedData feedData;
    /**
     * Extra left and right padding in pixels from updateWidthPadding, added on top of any style
     * padding.
     */
    public int horizontalPadding = 0;
    /**
     * Null until decided; otherwise it overrides the intent_inner_navigation_enabled argument. Set
     * to false once the feed is handed to a separate InnerNavigationFragment.
     */
    public Boolean innerNavigationEnabled = null;
    public String feedKey;
    public BelsatroStyle style;
    public BelsatroNavigationLayout innerNavigationLayout;
    public final NavigationCallback navigationListener = new NavigationCallback(this, 0);
    public final ScrollListener scrollListener = new ScrollListener(this, 1);
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public BelsatroStickyHeaderFrame stickyHeader;

    public FeedFragment() {
        Logger2.print("C-FeedFragment", "Constructor", 0, false);
    }

    public final void applyStyle() {
        BelsatroRectangle padding;
        // Falls back to MATCH_PARENT in both directions when no layout params exist yet.
        ViewGroup.LayoutParams layoutParams = this.swipeRefresh.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(-1, -1);
        }
        this.swipeRefresh.setLayoutParams(layoutParams);
        BelsatroStyle belsatroStyle = this.style;
        if (belsatroStyle != null) {
            BelsatroUtil.view(this.swipeRefresh).applyMargin(this.style.getMargin());
        } else {
            BelsatroUtil.view(this.swipeRefresh).setMargin(0);
        }
        BelsatroStyle belsatroStyle2 = this.style;
        if (belsatroStyle2 != null) {
            padding = belsatroStyle2.getPadding();
        } else {
            padding = null;
        }
        if (padding != null) {
            // Style padding is in dp, and left and right also get the centring padding. Example:
            // left 8 dp at density 2 with horizontalPadding 40 gives 56 px.
            this.recyclerView.setPadding(BelsatroUtil.view().dpToPx(padding.getLeft()) + this.horizontalPadding, BelsatroUtil.view().dpToPx(padding.getTop()), BelsatroUtil.view().dpToPx(padding.getRight()) + this.horizontalPadding, BelsatroUtil.view().dpToPx(padding.getBottom()));
        } else {
            RecyclerView recyclerView = this.recyclerView;
            int i = this.horizontalPadding;
            recyclerView.setPadding(i, 0, i, 0);
        }
        BelsatroStyle belsatroStyle3 = this.style;
        float elevation = 0.0f;
        // A missing style or an empty colour string gives 0, which setBackgroundColor treats as
        // transparent; the spinner is recoloured only for a real colour, using its contrast
        // colour.
        int hexToColor = (belsatroStyle3 == null || TextUtils.isEmpty(belsatroStyle3.getBgColor())) ? 0 : BelsatroUtil.color().hexToColor(this.style.getBgColor());
        if (hexToColor != 0) {
            BelsatroUtil.color().setupSpinnerColor(this.loadingIndicator, BelsatroUtil.color().getContrastColor(hexToColor));
        }
        View view = this.rootView;
        if (view != null) {
            view.setBackgroundColor(hexToColor);
        }
        FeedAdapter feedAdapter = this.adapter;
        SimpleViewUtilEngine view2 = BelsatroUtil.view();
        SimpleViewUtilEngine view3 = BelsatroUtil.view();
        BelsatroStyle belsatroStyle4 = this.style;
        if (belsatroStyle4 != null) {
            elevation = belsatroStyle4.getElevation();
        }
        // Card elevation follows the style in dp, and is 0 without a style.
        feedAdapter.cardElevation = view2.dpToPx(elevation);
    }

    public final void updateWidthPadding() {
        int horizontalInset;
        Context context = getContext();
        if (context == null) {
            return;
        }
        horizontalInset = ScreenUtil.getHorizontalInset();
        int windowWidth = BelsatroUtil.view().getWindowWidth(context);
        // A window no wider than the inset gets no extra padding.
        if (windowWidth <= horizontalInset) {
            this.horizontalPadding = 0;
            applyStyle();
        } else {
            // Centres the content by splitting the spare width, but never uses less than 16 dp.
            // Example: a 1000 px window with a 600 px inset gives 200 px each side; a 650 px
            // window gives 25 px, raised to 32 px at density 2.
            this.horizontalPadding = Math.max((windowWidth - horizontalInset) / 2, BelsatroUtil.view().dpToPx(16.0f));
            applyStyle();
        }
    }

    /**
     * Appends the page's articles (view type 0) at the end. It then moves the header and footer
     * back to first and last place and re-inserts all ad rows, because appending shifts every
     * later position. A null page skips only the append; header, footer and ads are still placed
     * again.
     */
    public final void appendPage(BelsatroFeedPageData belsatroFeedPageData) {
        int i = 0;
        if (belsatroFeedPageData != null) {
            // Remembers where the following page starts; loadNextPage reads it and clears it.
            this.nextPageKey = belsatroFeedPageData.getNextPageKey();
            for (BelsatroArticleData belsatroArticleData : belsatroFeedPageData.getContent()) {
                FeedAdapter feedAdapter = this.adapter;
                feedAdapter.insertItem(feedAdapter.items.size(), belsatroArticleData.getKey(), belsatroArticleData, 0);
            }
        }
        if (this.headerArticle != null) {
            // The header is removed and inserted again at index 0 with view type 1.
            this.adapter.removeItem(this.headerArticle.getKey());
            BelsatroArticleData page = this.headerArticle;
            this.headerArticle = page;
            if (page != null) {
                FeedAdapter feedAdapter2 = this.adapter;
                feedAdapter2.insertItem(0, page.getKey(), page, 1);
            }
        }
        if (this.footerArticle != null) {
            // The footer is taken out and added again after the new articles, so it stays last.
            this.adapter.removeItem(this.footerArticle.getKey());
            BelsatroArticleData page2 = this.footerArticle;
            this.footerArticle = page2;
            if (page2 != null) {
                FeedAdapter feedAdapter3 = this.adapter;
                feedAdapter3.insertItem(feedAdapter3.items.size(), page2.getKey(), page2, 2);
            }
        }
        AdData adData = this.ad;
        // Remove previously inserted ad rows before placing them again
        for (int i2 = 0; i2 < this.adapter.items.size(); i2++) {
            if (4 == this.adapter.getItemViewType(i2)) {
                FeedAdapter feedAdapter4 = this.adapter;
                AdapterItem itemAt = feedAdapter4.getItemAt(i2);
                if (itemAt != null) {
                    feedAdapter4.removeItem(itemAt.id);
                }
                // Steps back so the item that moved into this index is checked too.
                i2--;
            }
        }
        if (adData != null) {
            FeedAdapter feedAdapter5 = this.adapter;
            feedAdapter5.adData = adData;
            // Item count before any ad is inserted; the frequency branch bases its number of ads
            // on it.
            int itemCount = feedAdapter5.items.size();
            RealmList<Integer> positions = adData.getPositions();
            if (positions != null && !positions.isEmpty()) {
                // Each inserted ad shifts later positions by one, so offset keeps listed positions
                // relative to the list without ads. Example: positions [2, 5] in 10 items place
                // ads at 2 and 6. A position at or past the current size is skipped.
                int offset = 0;
                for (; i < positions.size(); i++) {
                    Integer num = positions.get(i);
                    if (num != null && num.intValue() + offset < this.adapter.items.size()) {
                        // The row id is the ad's hash plus the index, as a string, so each ad row
                        // gets its own id.
                        this.adapter.insertItem(num.intValue() + offset, String.valueOf(adData.hashCode() + i), null, 4);
                        offset++;
                    }
                }
            } else if (adData.getFrequency() > 0) {
                for (int adIndex = 0; adIndex < itemCount / adData.getFrequency(); adIndex++) {
                    // The + adIndex term steps over ads already inserted, so each ad follows
                    // frequency items. Example: frequency 3 with 10 items gives 3 ads, at 3, 7 and
                    // 11.
                    int position = ((adIndex + 1) * adData.getFrequency()) + adIndex;
                    Logger2.print("C-FeedFragment", "add AD to position: %s", 0, false, Integer.valueOf(position));
                    this.adapter.insertItem(position, String.valueOf(adData.hashCode() + adIndex), null, 4);
                }
            }
        }
        notifyDataChanged();
    }

    public final void clearContent() {
        // footerArticle is kept here; bindFeed sets it again.
        this.headerArticle = null;
        BelsatroStickyHeaderFrame belsatroStickyHeaderFrame = this.stickyHeader;
        // Releases any stuck header and forgets its position before the list is emptied.
        belsatroStickyHeaderFrame.unstickHeader(belsatroStickyHeaderFrame.stickyPosition);
        belsatroStickyHeaderFrame.lastPosition = -1;
        if (this.innerNavigationLayout != null) {
            // Removes every header view except the inner navigation bar, which survives feed
            // switches. The loop walks a copy of the keys, not the live key set, while views are
            // removed.
            for (String str : new HashSet<>(this.adapter.viewsById.keySet())) {
                View view = (View) this.adapter.viewsById.get(str);
                if (!this.innerNavigationLayout.equals(view)) {
                    this.adapter.removeView(view);
                }
            }
        } else {
            this.adapter.clearHeaders();
        }
        this.adapter.clearItems();
    }

    public final void notifyDataChanged() {
        this.adapter.notifyDataSetChanged();
    }

    public final void onFeedLoaded(BelsatroFeedData belsatroFeedData) {
        logDebug("onData() feed: %s", belsatroFeedData != null);
        this.swipeRefresh.setRefreshing(false);
        bindFeed(belsatroFeedData);
        // Cleared only after a successful bind, so later loads use the one-day cache again.
        this.forceRefresh = false;
    }

    @Override
    public final void showContent(BelsatroScreenActivity belsatroScreenActivity, Bundle bundle) {
        Integer backgroundColor = belsatroScreenActivity.toolbar.getBackgroundColor();
        // The sticky header background follows the toolbar colour.
        this.stickyHeader.setStickyHeaderBackgroundOverride(backgroundColor);
        BaseBundle arguments = this.arguments;
        CachedDataLoader createFeedHelper = DataHelpers.createFeedHelper(arguments == null ? null : arguments.getString("intent_feed_key"));
        // A cached feed is accepted for up to one day, or not at all after a load error has set
        // forceRefresh.
        createFeedHelper.cacheTimeoutMs = this.forceRefresh ? 0L : TimeUnit.DAYS.toMillis(1L);
        // Kind 0 handles both the data and the errors of this first load.
        createFeedHelper.dataConsumer = new FeedCallback(this, 0);
        createFeedHelper.errorListener = new FeedCallback(this, 0);
        createFeedHelper.refreshFromServer(true);
    }

    @Override
    public final void initViews(Bundle bundle, View view) {
        String str = null;
        BaseBundle arguments = this.arguments;
        String feedKeyArgument = arguments == null ? null : arguments.getString("intent_feed_key");
        // The Firebase listener for this feed key reports through a kind-1 FeedCallback.
        FirebaseListener firebaseListener = new FeedFirebaseListener(feedKeyArgument);
        firebaseListener.callback = new FeedCallback(this, 1);
        firebaseListener.startConnection2(this);
        this.stickyHeader = (BelsatroStickyHeaderFrame) this.rootView.findViewById(R.id.sticky_frame);
        this.swipeRefresh = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swipe_refresh);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view);
        Context context = getContext();
        this.loadingIndicator = new ProgressBar(context);
        int dpToPx = BelsatroUtil.view().dpToPx(16.0f);
        this.loadingIndicator.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        // The loading row spans the full width and is 100 dp high.
        this.loadingIndicator.setLayoutParams(new LayoutParams(-1, BelsatroUtil.view().dpToPx(100.0f)));
        // Pull-to-refresh calls reload through a kind-2 callback.
        this.swipeRefresh.setOnRefreshListener(new FeedCallback(this, 2));
        FeedAdapter feedAdapter = new FeedAdapter();
        // -1 is the same spacing bindFeed restores when there is no feed.
        feedAdapter.itemSpacing = -1;
        feedAdapter.cardElevation = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.card_elevation_small);
        this.adapter = feedAdapter;
        getContext();
        this.layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemViewCacheSize(4);
        this.recyclerView.setDrawingCacheEnabled(true);
        this.recyclerView.setDrawingCacheQuality(1048576);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(this.scrollListener);
        int dpToPx2 = BelsatroUtil.view().dpToPx(16.0f);
        // This bottom padding is replaced when updateWidthPadding calls applyStyle just below.
        this.recyclerView.setPadding(0, 0, 0, dpToPx2);
        // Must come after the adapter is built and the views are looked up, because applyStyle
        // uses swipeRefresh, recyclerView, loadingIndicator and adapter.
        updateWidthPadding();
        startLoadingPhase2();
        AnalyticsEvent analyticsEvent = new AnalyticsEvent("feed");
        analyticsEvent.setEventNames("open", "close");
        BaseBundle arguments1 = this.arguments;
        // Tags the event with the feed key from the arguments, or with null when there are no
        // arguments.
        analyticsEvent.putParam("key", arguments1 != null ? arguments1.getString("intent_feed_key") : str);
        analyticsEvent.send(this);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // Window width can change with the configuration, so the centring padding is worked out
        // again.
        this.configChanged = true;
        updateWidthPadding();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_feed;
    }

    @Override
    public final boolean onBackPressed() {
        // Never consumes the back press.
        return false;
    }

    /**
     * Rebuilds the list from a feed, or empties it and resets all feed state when given null.
     * Order matters: the header goes first at 0, the navigation below it, then the footer, then
     * appendPage, which adds the page and places the header, footer and ads again.
     */
    public final void bindFeed(BelsatroFeedData belsatroFeedData) {
        Context context = getContext();
        this.feedData = belsatroFeedData;
        clearContent();
        if (belsatroFeedData != null) {
            // Divider height is given in dp and becomes the adapter's item spacing in px.
            this.adapter.itemSpacing = BelsatroUtil.view().dpToPx(belsatroFeedData.getDividerHeight());
            this.feedKey = belsatroFeedData.getKey();
            this.ad = belsatroFeedData.getAd();
            this.style = belsatroFeedData.getStyle();
            this.headerArticle = belsatroFeedData.getHeader();
            int i = 1;
            if (this.headerArticle != null) {
                FeedAdapter feedAdapter = this.adapter;
                feedAdapter.insertItem(0, this.headerArticle.getKey(), this.headerArticle, 1);
            }
            InnerNavigationData innerNavigation = belsatroFeedData.getInnerNavigation();
            boolean z;
            Boolean enabled = this.innerNavigationEnabled;
            if (enabled != null) {
                z = enabled.booleanValue();
            } else {
                Bundle arguments = this.arguments;
                // Without an override, the argument decides, and it defaults to true.
                z = arguments != null && arguments.getBoolean("intent_inner_navigation_enabled", true);
            }
            // The navigation bar is built only once per fragment; later binds keep the existing
            // bar, which clearContent also leaves in place.
            if (z && this.innerNavigationLayout == null && innerNavigation != null && context != null) {
                String location = innerNavigation.getLocation();
                // Top or bottom navigation is handled by a separate InnerNavigationFragment. The
                // navigation data goes into a copy of this fragment's arguments as Gson JSON, and
                // that fragment is pushed. The early return skips styling, footer, page and SUP
                // header for this fragment.
                if ("top".equals(location) || "bottom".equals(location)) {
                    // Disabling first stops a later bindFeed of this fragment from pushing the
                    // fragment again.
                    this.innerNavigationEnabled = Boolean.FALSE;
                    Bundle bundle = this.arguments != null ? new Bundle(this.arguments) : new Bundle();
                    Gson gsonParser = BelsatroRealm.getGsonParser();
                    Class type = innerNavigation.getClass();
                    StringWriter writer = new StringWriter();
                    try {
                        gsonParser.toJson(innerNavigation, type, gsonParser.newJsonWriter(writer));
                    } catch (IOException e) {
                        throw new JsonIOException(e);
                    }
                    bundle.putString("intent_inner_navi_data", writer.toString());
                    bundle.putString("intent_belsatro_key", this.feedKey);
                    InnerNavigationFragment innerNavigationFragment = new InnerNavigationFragment();
                    innerNavigationFragment.setArguments(bundle);
                    pushFragment(innerNavigationFragment, false);
                    return;
                }
                this.innerNavigationLayout = new BelsatroNavigationLayout(context);
                this.innerNavigationLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                this.innerNavigationLayout.setOrientation(0);
                BelsatroNavigationLayout layout = this.innerNavigationLayout;
                // Items wrap their width and fill the bar's height, with no spacing.
                layout.itemWidth = -2;
                layout.itemHeight = -1;
                layout.itemSpacing = 0;
                int dimen = AppContext.getDimen(R.dimen.navi_bar_spacing_small);
                this.innerNavigationLayout.setNavigationPadding(dimen, dimen, dimen, dimen);
                // Highlight padding is twice the navigation padding.
                this.innerNavigationLayout.setHighlightPadding(dimen * 2);
                this.innerNavigationLayout.setNavigationBlock(innerNavigation.getNavigationBlock());
                this.innerNavigationLayout.setOnNavigationDataListener(this.navigationListener);
                // Highlights the entry for the feed now shown.
                this.innerNavigationLayout.setSelectedNavigationByKey(this.feedKey);
                // A sticky navigation bar gets a fixed header height and turns on the sticky
                // frame.
                this.adapter.fixedHeaderHeight = innerNavigation.isSticky();
                this.stickyHeader.setEnabled(innerNavigation.isSticky());
                // The getParent check keeps the bar from being added while it is already attached.
                if (this.innerNavigationLayout != null && this.innerNavigationLayout.getParent() == null) {
                    FeedAdapter feedAdapter2 = this.adapter;
                    BelsatroNavigationLayout belsatroNavigationLayout = this.innerNavigationLayout;
                    // The navigation goes below the header article when there is one
                    int position = this.headerArticle == null ? 0 : i;
                    feedAdapter2.addHeaderView(belsatroNavigationLayout, position);
                }
            }
            applyStyle();
            this.footerArticle = belsatroFeedData.getFooter();
            if (this.footerArticle != null) {
                FeedAdapter feedAdapter3 = this.adapter;
                feedAdapter3.insertItem(feedAdapter3.items.size(), this.footerArticle.getKey(), this.footerArticle, 2);
            }
            appendPage(belsatroFeedData.getPage());
        } else {
            // An empty feed clears all feed state, including nextPageKey, so paging stops.
            this.adapter.itemSpacing = -1;
            this.feedKey = null;
            this.ad = null;
            this.nextPageKey = null;
            this.headerArticle = null;
            this.footerArticle = null;
            this.style = null;
            applyStyle();
            notifyDataChanged();
        }
        // Cached SUP data is bound at once. Otherwise an asynchronous Realm read (kind 4) loads
        // it, and the after-transaction callback (kind 5) binds it.
        if (this.supData != null) {
            bindSupHeader();
        } else {
            BelsatroRealmHelper.read(new FeedCallback(this, 4)).onAfterTransaction(new FeedCallback(this, 5)).runTransactionAsync();
        }
        startContentPhase2();
    }

    /**
     * Needs SUP data and a context. The holder is inflated once and reused, and its view is added
     * as the first header on every call.
     */
    public final void bindSupHeader() {
        Context context = getContext();
        BelsatroSUPData data = this.supData;
        if (data == null || context == null) {
            return;
        }
        if (this.supView == null) {
            String key = data.getKey();
            int viewType = SupImageViewHolder.NONE;
            View view = LayoutInflater.from(context).inflate(R.layout.merge_sup_header, null, false);
            this.supView = new SupImageViewHolder(view, key);
        }
        this.adapter.addHeaderView(this.supView.itemView, 0);
        notifyDataChanged();
    }

    public final void showLoading(boolean z) {
        ProgressBar progressBar = this.loadingIndicator;
        // Always removes the row first, so it is never added twice; false only takes it away.
        this.adapter.removeView(progressBar);
        if (z) {
            int size = this.adapter.items.size();
            // Placed after the current items as a header view, then scrolled into view.
            this.adapter.addHeaderView(this.loadingIndicator, size);
            this.loadingIndicator.setVisibility(View.VISIBLE);
            this.adapter.notifyItemInserted(size);
            this.recyclerView.smoothScrollToPosition(size);
        }
    }

    /** Pull-to-refresh and live updates ask the server again (FeedCallback.load). */
    @Override
    public final void reload() {
        new FeedCallback(this, 2).load();
    }

    /**
     * The page after the shown ones (ScrollListener 1), once at a time: the loading row shows until
     * FeedPageCallback 0 appends the page or FeedCallback 1 takes the row away on an error.
     */
    public final void loadNextPage() {
        // getParent is non-null while showLoading(true) has the row in the list.
        if (this.nextPageKey == null || this.feedKey == null || this.loadingIndicator.getParent() != null) {
            return;
        }
        // The cache key joins the feed and page keys; for example, feed news with page p2 gives
        // news/p2.
        String pageKey = this.feedKey + "/" + this.nextPageKey;
        CachedDataLoader pageHelper = new CachedDataLoader();
        pageHelper.cacheKey = pageKey;
        pageHelper.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new app.datastore.DataTransaction(pageKey, 8));
        pageHelper.pendingRequest = new FetchFeedPageRequest(this.feedKey, this.nextPageKey);
        pageHelper.dataConsumer = new FeedPageCallback(0, this, this.feedKey);
        pageHelper.errorListener = new FeedCallback(this, 1);
        // Cleared before the request, so further scroll calls return early until appendPage stores
        // the next key.
        this.nextPageKey = null;
        new FeedCallback(this, 1).onComplete();
        pageHelper.refreshFromServer(true);
    }
}
