/*
 * Serves the contest Adapter in two ways. As a Realm transaction it returns a Boolean saying
 * whether the stored vote counts for the adapter's contest are due for an update. As a refresh
 * listener it reloads the adapter.
 */
package app.contest2;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import firebase.sync.RefreshListener;

import io.realm.Realm;

import java.util.Date;

public final class VoteCountCheckTransaction implements BelsatroRealmHelper.BelsatroTransaction, RefreshListener {
    public final Adapter loader;
    public VoteCountCheckTransaction(Adapter contestFragment) {
        this.loader = contestFragment;
    }

    @Override
    public final void onRefresh() {
        this.loader.load();
    }

    @Override
    public final Object runTransaction(Realm realm) {
        Adapter contestFragment = this.loader;
        // findFirst gives null when no row has this key. A null update time is then passed to
        // shouldUpdate together with the adapter's interval.
        VoteCountData data = (VoteCountData) realm.where(VoteCountData.class).equalTo("key", contestFragment.contestKey).findFirst();
        Date date;
        if (data != null) {
            date = data.getInternalUpdateTime();
        } else {
            date = null;
        }
        return BelsatroUtil.time().shouldUpdate(date, contestFragment.voteCountUpdateInterval);
    }
}
