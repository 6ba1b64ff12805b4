/*
 * A vote-count update for a whole contest: the contest key, the overall and unique totals, and a
 * list of per-participant tallies, built through setters.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmList;
import io.realm.RealmObject;

public class VoteCountEvent extends RealmObject {

    @SerializedName("contest_key")
    private String contestKey;

    @SerializedName("total_count")
    private int totalCount;

    @SerializedName("total_unique_count")
    private int totalUniqueCount;

    /**
     * The list of ParticipantCountData entries, one tally per participant, exposed through
     * getParticipantCounts; the totals above have setters only.
     */
    @SerializedName("participant_counts")
    private RealmList<ParticipantCountData> participantCounts;

    public void setContestKey(String contestKey) {
        this.contestKey = contestKey;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalUniqueCount(int totalUniqueCount) {
        this.totalUniqueCount = totalUniqueCount;
    }

    public RealmList<ParticipantCountData> getParticipantCounts() {
        return participantCounts;
    }
}
