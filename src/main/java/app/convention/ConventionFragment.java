/*
 * Content screen for one convention's schedule. showContent configures a CachedDataLoader: Realm
 * is read for a detached copy of the convention, and the single-convention request is used when
 * the key is not empty. The loader then passes the convention to the view and reports errors
 * through the connection check.
 */
package app.convention;

import android.os.Bundle;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionData;

import app.callbacks.ContentFragment;
import app.datastore.CachedDataLoader;
import app.util.StringUtils;
import com.belsatro.sdk.service.web.request.convention.FetchSingleConventionRequest;

import java.util.concurrent.TimeUnit;
import app.db.RealmLookup;

/** The "convention" content: the schedule of the convention intent_convention_key. */
public class ConventionFragment extends ContentFragment {
    public BelsatroConventionView conventionView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_convention_content;
    }

    @Override
    public void initViews(Bundle data, View initialView) {
        conventionView = initialView.findViewById(R.id.convention_view);
    }

    /** The stored convention, fetched again when older than 7 days; then its schedule. */
    @Override
    public void showContent(BelsatroScreenActivity activity, Bundle data) {
        // May be null or empty.
        final String key = data.getString("intent_convention_key");
        CachedDataLoader loader = new CachedDataLoader();
        loader.cacheKey = key;
        // Returns an unmanaged copy, so the result can outlive the Realm instance that read it.
        loader.realmHelper = BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction<BelsatroConventionData>) realm -> {
            BelsatroConventionData convention = RealmLookup.findFirst(realm, BelsatroConventionData.class, "key", key);
            return convention != null ? realm.copyFromRealm(convention) : null;
        });
        // With an empty key no request is set, so only the store is read.
        if (!StringUtils.isEmpty(key)) {
            loader.pendingRequest = new FetchSingleConventionRequest(key, null);
        }
        // A convention stored eight days ago is past this limit; one stored yesterday is used as
        // is.
        loader.cacheTimeoutMs = TimeUnit.DAYS.toMillis(7L);
        loader.dataConsumer = convention -> {
            // isAdded skips the view of a detached fragment, but startContentPhase2 still runs.
            if (isAdded()) {
                conventionView.setConvention((BelsatroConventionData) convention);
            }
            startContentPhase2();
        };
        // Only the error code reaches the connection check; the message is dropped.
        loader.errorListener = (code, message) -> checkInternetConnection(code);
        loader.refreshFromServer(true);
    }
}
