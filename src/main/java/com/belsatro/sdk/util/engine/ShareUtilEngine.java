package com.belsatro.sdk.util.engine;

import android.net.Uri;

import app.result.ResultCallback;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;

/** Share links: a contest is shared as its own app link, opened in the "share" screen. */
public class ShareUtilEngine {
    /** Hands the contest's share navigation (null without a contest key) to the callback. */
    public void getShare(BelsatroContestData contest, ResultCallback callback) {
        if (contest == null || contest.getKey() == null) {
            callback.onResult(null);
            return;
        }
        BelsatroNavigationData share = new BelsatroNavigationData();
        share.setTitle(contest.getTitle());
        share.setInternalUrl("appnav://share/" + Uri.encode("appnav://contest/" + contest.getKey()));
        callback.onResult(share);
    }
}
