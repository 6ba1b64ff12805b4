/*
 * Screen that opens a shop by key. showContent loads the shop through a cached loader backed by a
 * local realm transaction and a server fetch, handing results to a tagged callback and errors to a
 * callback dispatcher. initViews sends an open/close analytics event for the shop, contest and
 * participant keys from the fragment arguments, then starts the second loading phase.
 */
package app.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.analytics.AnalyticsEvent;
import app.callback.CallbackDispatcher;
import fragment.TaggedCallback;
import app.callbacks.ContentFragment;
import app.datastore.CachedDataLoader;
import app.datastore.DataTransaction;
import app.purchase.FetchShopRequest;
import app.util.StringUtils;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import java.util.concurrent.TimeUnit;

public class ShopFragment extends ContentFragment {

    public static final int DEFAULT_STATE = 0;

    @Override
    public final void showContent(BelsatroScreenActivity caller, Bundle intentCache) {
        String shopKey = intentCache.getString("intent_shop_key", null);
        // A missing or empty key stops here with nothing loaded; a whitespace-only key gets past
        // this check.
        if (TextUtils.isEmpty(shopKey)) {
            return;
        }
        logDebug("open Shop[%s]", shopKey);
        CachedDataLoader dataLoader = new CachedDataLoader();
        dataLoader.tag = "shop-helper";
        dataLoader.cacheKey = shopKey;
        dataLoader.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new DataTransaction(shopKey, 10));
        // A whitespace-only key such as "  " passes the empty check above but is given no
        // FetchShopRequest here.
        if (!StringUtils.isBlank(shopKey)) {
            dataLoader.pendingRequest = new FetchShopRequest(shopKey);
        }
        // Cached shop data is kept for one hour, 3,600,000 ms.
        dataLoader.cacheTimeoutMs = TimeUnit.HOURS.toMillis(1);
        dataLoader.dataConsumer = new TaggedCallback(14, this, intentCache);
        dataLoader.errorListener = new CallbackDispatcher(this, 2);
        dataLoader.refreshFromServer(true);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_shop_host;
    }

    @Override
    public final void initViews(Bundle fragmentArguments, View view) {
        Bundle args = arguments;
        // Missing arguments or a missing shop key skip only the analytics; startLoadingPhase2
        // still runs in every case.
        if (args != null) {
            String shopKey = args.getString("intent_shop_key", null);
            if (TextUtils.isEmpty(shopKey)) {
                logWarning("Unable to make analytics, ShopData is null");
            } else {
                // Contest and participant keys are optional and are passed to putParam even when
                // null.
                String contestKey = args.getString("intent_contest_key", null);
                String participantKey = args.getString("intent_participant_key", null);
                AnalyticsEvent analyticsEvent = new AnalyticsEvent("shop");
                analyticsEvent.setEventNames("open", "close");
                analyticsEvent.putParam("key", shopKey);
                analyticsEvent.putParam("contest", contestKey);
                analyticsEvent.putParam("participant", participantKey);
                analyticsEvent.send(this);
            }
        }

        startLoadingPhase2();
    }
}
