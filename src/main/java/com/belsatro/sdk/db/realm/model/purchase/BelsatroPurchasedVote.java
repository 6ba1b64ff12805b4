package com.belsatro.sdk.db.realm.model.purchase;

import io.realm.RealmObject;

public class BelsatroPurchasedVote extends RealmObject {

    private String contestKey;

    public String getContestKey() {
        return contestKey;
    }
}
