/*
 * Handles taps on inner-navigation entries. For a FeedFragment target, a link of type feed is
 * loaded in place into the same fragment, and any other type opens a new fragment built from the
 * link. For a navigation layout target, the view pager jumps to the selected entry.
 */
package feed2;

import app.callbacks.ContentPagerAdapter;
import app.datastore.CachedDataLoader;
import app.datastore.DataHelpers;

import app.log.Logger2;

import navigation.NavigationListener;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationLayout;

import java.util.concurrent.TimeUnit;

/**
 * Kind 0 targets a FeedFragment; any other kind targets a BelsatroNavigationLayout. The cast in
 * each branch fails if the target does not match the kind.
 */
public final class NavigationCallback implements NavigationListener {
    public final int kind;
    public final Object target;

    public NavigationCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onNavigate(String str, BelsatroNavigationData belsatroNavigationData) {
        switch (this.kind) {
            case 0:
                Logger2.print("C-FeedFragment", "onNavigationClick: %s", 0, false, belsatroNavigationData.getInternalUrl());
                LinkEngine engine = BelsatroUtil.link(belsatroNavigationData.getInternalUrl());
                String type = engine.getType();
                FeedFragment feedFragment = (FeedFragment) this.target;
                if ("feed".equals(type)) {
                    // Empties the list and scrolls to the top before the new feed arrives, so the
                    // old feed's rows are not shown while it loads.
                    feedFragment.clearContent();
                    feedFragment.notifyDataChanged();
                    feedFragment.recyclerView.scrollToPosition(0);
                    CachedDataLoader createFeedHelper = DataHelpers.createFeedHelper(engine.getKey());
                    // Same cache rule as showContent: one day, or zero after an error has set
                    // forceRefresh.
                    createFeedHelper.cacheTimeoutMs = feedFragment.forceRefresh ? 0L : TimeUnit.DAYS.toMillis(1L);
                    // Kind 6 binds the result through onFeedLoaded. Kind 3 errors fall to
                    // onError's default branch, which sets forceRefresh and shows an empty feed.
                    createFeedHelper.dataConsumer = new FeedCallback(feedFragment, 6);
                    createFeedHelper.errorListener = new FeedCallback(feedFragment, 3);
                    createFeedHelper.refreshFromServer(true);
                } else {
                    // Other link types open a fragment that ContentPagerAdapter makes from the
                    // link type and data.
                    feedFragment.openFragment(ContentPagerAdapter.createFragment(feedFragment.getContext(), type, engine.getData()), true, false);
                }
                return;
            default:
                BelsatroNavigationLayout belsatroNavigationLayout = (BelsatroNavigationLayout) this.target;
                // Smooth-scrolls the pager to the layout's selected index.
                belsatroNavigationLayout.viewPager.setCurrentItem(belsatroNavigationLayout.selectedIndex, true);
                return;
        }
    }
}
