/*
 * Holds the current user's vote tallies for a participant, filled by Gson from JSON and adjustable
 * through setters. The free, paid and total counts are stored separately; nothing here adds free
 * and paid together to get the total, so a caller that changes one count must keep the others
 * consistent.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmList;
import io.realm.RealmObject;

public class BelsatroMyVotes extends RealmObject {

    @SerializedName("free_count")
    private int freeCount;

    @SerializedName("paid_count")
    private int paidCount;

    @SerializedName("total_count")
    private int totalCount;

    /**
     * This count and subRatings have setters but no getters in this class, so they are written
     * here and read only through Realm or serialization.
     */
    @SerializedName("previous_unique_voter_count")
    private int previousUniqueVoterCount;

    @SerializedName("sub_ratings")
    private RealmList<BelsatroSubRating> subRatings;

    /**
     * The JSON key has_voted maps to this field, which is exposed through hasVoted() rather than a
     * getter named after the field.
     */
    @SerializedName("has_voted")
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
