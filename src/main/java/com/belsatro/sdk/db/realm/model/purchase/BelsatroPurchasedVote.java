package com.belsatro.sdk.db.realm.model.purchase;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

public class BelsatroPurchasedVote extends RealmObject {

    @SerializedName("contest_key")
    private String contestKey;

    public String getContestKey() {
        return contestKey;
    }
}
