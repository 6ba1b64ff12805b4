/*
 * Delivers a loaded page (kind 0) or a full feed (any other kind) to a FeedFragment, but only
 * while the fragment still shows the feed key captured when the request started.
 */
package feed2;

import app.datastore.DataCallback;

import app.util.StringUtils;

import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedPageData;

public final class FeedPageCallback implements DataCallback {
    public final int kind;
    public final FeedFragment fragment;
    /**
     * Feed key at request time, compared with the fragment's current feedKey.
     */
    public final String key;

    public FeedPageCallback(int i, FeedFragment feedFragment, String str) {
        this.kind = i;
        this.fragment = feedFragment;
        this.key = str;
    }

    @Override
    public final void onDataLoaded(Object obj) {
        switch (this.kind) {
            case 0:
                BelsatroFeedPageData belsatroFeedPageData = (BelsatroFeedPageData) obj;
                int i = FeedFragment.DEFAULT_PAGE_INDEX;
                FeedFragment feedFragment = this.fragment;
                // The loading row goes away whether or not the page is used.
                feedFragment.showLoading(false);
                if (StringUtils.equals(this.key, feedFragment.feedKey)) {
                    feedFragment.appendPage(belsatroFeedPageData);
                    return;
                } else {
                    // A page for a feed no longer shown is dropped; the list is only redrawn.
                    feedFragment.notifyDataChanged();
                    return;
                }
            default:
                BelsatroFeedData belsatroFeedData = (BelsatroFeedData) obj;
                FeedFragment feedFragment2 = this.fragment;
                if (StringUtils.equals(this.key, feedFragment2.feedKey)) {
                    feedFragment2.onFeedLoaded(belsatroFeedData);
                    return;
                } else {
                    // A stale full feed is dropped, and only the refresh spinner stops.
                    feedFragment2.swipeRefresh.setRefreshing(false);
                    return;
                }
        }
    }
}
