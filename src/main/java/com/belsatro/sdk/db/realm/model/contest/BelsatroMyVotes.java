package com.belsatro.sdk.db.realm.model.contest;

import io.realm.RealmList;
import io.realm.RealmObject;

public class BelsatroMyVotes extends RealmObject {

    private int freeCount;

    private int paidCount;

    private int totalCount;

    private int previousUniqueVoterCount;

    private RealmList<BelsatroSubRating> subRatings;

    private boolean voted;

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public int getPaidCount() {
        return paidCount;
    }

    public void setPaidCount(int paidCount) {
        this.paidCount = paidCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setPreviousUniqueVoterCount(int previousUniqueVoterCount) {
        this.previousUniqueVoterCount = previousUniqueVoterCount;
    }

    public void setSubRatings(RealmList<BelsatroSubRating> subRatings) {
        this.subRatings = subRatings;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public boolean hasVoted() {
        return voted;
    }
}
