package com.belsatro.sdk.db.realm.model.contest;

import io.realm.RealmObject;

public class BelsatroContestConfig extends RealmObject {

    private BelsatroContestOrderingData ordering;

    private BelsatroRatingConfig rating;

    private int shareTopX;

    private boolean anonymousVoting;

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
