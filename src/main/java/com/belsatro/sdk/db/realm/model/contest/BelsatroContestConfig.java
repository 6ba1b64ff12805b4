package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

public class BelsatroContestConfig extends RealmObject {

    private BelsatroContestOrderingData ordering;

    private BelsatroRatingConfig rating;

    @SerializedName("share_top_x")
    private int shareTopX;

    @SerializedName("is_anonymous_voting")
    private boolean anonymousVoting;

    @SerializedName("renew_free_vote")
    private BelsatroRenewFreeVote renewFreeVote;

    public BelsatroContestOrderingData getOrdering() {
        return ordering;
    }

    public BelsatroRatingConfig getRating() {
        return rating;
    }

    public int getShareTopX() {
        return shareTopX;
    }

    public boolean isAnonymousVoting() {
        return anonymousVoting;
    }

    public BelsatroRenewFreeVote getRenewFreeVote() {
        return renewFreeVote;
    }
}
