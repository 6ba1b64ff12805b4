/*
 * Routes feed loading, refresh, SUP-header and error events from the data loader, Realm helper,
 * Firebase listener and swipe layout back into one FeedFragment. The integer kind changes
 * behaviour only in onDataLoaded and onError; every other callback acts the same for every kind.
 * FeedFragment creates instances with a different kind per role: 0 for the first load, 1 for
 * paging and the Firebase listener, 2 for pull-to-refresh, 3 and 6 for navigation loads, and 4 and
 * 5 for the asynchronous SUP read and the header bind that follows it.
 */
package feed2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.datastore.CachedDataLoader;
import app.datastore.CompleteListener;
import app.datastore.DataCallback;
import app.datastore.DataHelpers;
import app.datastore.ErrorListener;

import app.load.Loader;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData;
import com.belsatro.sdk.db.realm.model.sup.BelsatroSUPData;

import io.realm.Realm;

import firebase.sync.RefreshListener;

public final class FeedCallback implements DataCallback, RefreshListener, Loader, CompleteListener, BelsatroRealmHelper.BelsatroRealmRead,
        BelsatroRealmHelper.OnAfterTransactionListener, ErrorListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set by whoever creates the callback; onError shows what each value changes.
     */
    public final int kind;
    public final FeedFragment fragment;

    public FeedCallback(FeedFragment feedFragment, int i) {
        this.kind = i;
        this.fragment = feedFragment;
    }

    @Override
    public final void readRealm(Realm realm) {
        FeedFragment feedFragment = this.fragment;
        // Looks up SUP data for the fragment's current feedKey; this runs inside the Realm read
        // that bindFeed starts, so the key is the one bindFeed has just set.
        BelsatroSUPData supForFeed = BelsatroSUPData.getSupForFeed(realm, feedFragment.feedKey);
        if (supForFeed != null) {
            // copyFromRealm detaches the object, so it stays usable after this Realm closes; when
            // there is no SUP data, the previous supData is left as it was.
            feedFragment.supData = realm.copyFromRealm(supForFeed);
        }
    }

    @Override
    public final void onRefresh() {
        int i = FeedFragment.DEFAULT_PAGE_INDEX;
        // Pull-to-refresh goes through reload, which loads with a kind-2 callback.
        this.fragment.reload();
    }

    @Override
    public final void onDataLoaded(Object obj) {
        BelsatroFeedData belsatroFeedData = (BelsatroFeedData) obj;
        // Both branches do the same thing: onFeedLoaded stops the refresh spinner and binds the
        // feed.
        switch (this.kind) {
            case 0:
                int i = FeedFragment.DEFAULT_PAGE_INDEX;
                this.fragment.onFeedLoaded(belsatroFeedData);
                return;
            default:
                int i2 = FeedFragment.DEFAULT_PAGE_INDEX;
                this.fragment.onFeedLoaded(belsatroFeedData);
                return;
        }
    }

    @Override
    public final void load() {
        FeedFragment feedFragment = this.fragment;
        String str = feedFragment.feedKey;
        CachedDataLoader createFeedHelper = DataHelpers.createFeedHelper(str);
        // A zero cache timeout here, against one day in showContent when forceRefresh is false.
        createFeedHelper.cacheTimeoutMs = 0L;
        // Page-callback kind 1 binds the result only if the fragment still shows the feed key
        // captured here.
        createFeedHelper.dataConsumer = new FeedPageCallback(1, feedFragment, str);
        // Errors go to kind 2, which empties the feed and stops the spinner.
        createFeedHelper.errorListener = new FeedCallback(feedFragment, 2);
        createFeedHelper.refreshFromServer(true);
    }

    @Override
    public final void onComplete() {
        int i = FeedFragment.DEFAULT_PAGE_INDEX;
        FeedFragment feedFragment = this.fragment;
        // Called just before a next-page request; it appends the loading row at the end of the
        // list.
        feedFragment.showLoading(true);
        feedFragment.notifyDataChanged();
    }

    @Override
    public final void onAfterTransaction(boolean z) {
        int i = FeedFragment.DEFAULT_PAGE_INDEX;
        // Runs after the asynchronous SUP read (kind 4), so the header is built from the copied
        // data.
        this.fragment.bindSupHeader();
    }

    @Override
    public final void onError(int i, String str) {
        // Kind 0 (first load) and kinds not listed, such as 3 (navigation), set forceRefresh so
        // the next load uses a zero cache timeout, show an empty feed and pass on the error code.
        // Kind 1 only removes the paging loading row. Kind 2 empties the feed and stops the
        // pull-to-refresh spinner.
        switch (this.kind) {
            case 0:
                int i2 = FeedFragment.DEFAULT_PAGE_INDEX;
                FeedFragment feedFragment = this.fragment;
                feedFragment.forceRefresh = true;
                feedFragment.bindFeed(null);
                feedFragment.checkInternetConnection(i);
                return;
            case 1:
                int i3 = FeedFragment.DEFAULT_PAGE_INDEX;
                FeedFragment feedFragment2 = this.fragment;
                feedFragment2.showLoading(false);
                feedFragment2.notifyDataChanged();
                return;
            case 2:
                int i4 = FeedFragment.DEFAULT_PAGE_INDEX;
                FeedFragment feedFragment3 = this.fragment;
                feedFragment3.bindFeed(null);
                feedFragment3.swipeRefresh.setRefreshing(false);
                return;
            default:
                int i5 = FeedFragment.DEFAULT_PAGE_INDEX;
                FeedFragment feedFragment4 = this.fragment;
                feedFragment4.forceRefresh = true;
                feedFragment4.bindFeed(null);
                feedFragment4.checkInternetConnection(i);
                return;
        }
    }
}
