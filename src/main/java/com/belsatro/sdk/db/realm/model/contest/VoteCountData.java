/*
 * The vote counts for one participant, stored in Realm under a key and tagged with its contest. It
 * holds the overall total, the unique voter count and the current user's own votes.
 * BelsatroParticipantData links here and sorts on totalVoteCount. create builds a fresh, unsaved
 * instance; the setters then fill it in.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;

public class VoteCountData extends RealmObject {

    @PrimaryKey
    private String key;

    @SerializedName("contest_key")
    private String contestKey;

    @SerializedName("total_vote_count")
    private int totalVoteCount;

    /**
     * This field is a long while totalVoteCount is an int, so the two getters and their int
     * accessors differ in width.
     */
    @SerializedName("unique_voter_count")
    private long uniqueVoterCount;

    @SerializedName("my_votes")
    private BelsatroMyVotes myVotes;

    @SerializedName("internal_update_time")
    private Date internalUpdateTime;

    public String getKey() {
        return key;
    }

    public int getTotalVoteCount() {
        return totalVoteCount;
    }

    public long getUniqueVoterCount() {
        return uniqueVoterCount;
    }

    public void setUniqueVoterCount(long uniqueVoterCount) {
        this.uniqueVoterCount = uniqueVoterCount;
    }

    public BelsatroMyVotes getMyVotes() {
        return myVotes;
    }

    public void setMyVotes(BelsatroMyVotes myVotes) {
        this.myVotes = myVotes;
    }

    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    /**
     * The cast keeps the low 32 bits, so a count above Integer.MAX_VALUE comes back wrapped, often
     * negative.
     */
    public int getRawUniqueVoterCount() {
        return (int) uniqueVoterCount;
    }

    /**
     * The new instance is plain and not yet in Realm, with only key and contestKey set: the counts
     * are 0 and myVotes is null until set.
     */
    public static VoteCountData create(String key, String contestKey) {
        VoteCountData voteCount = new VoteCountData();
        voteCount.key = key;
        voteCount.contestKey = contestKey;
        return voteCount;
    }
    /**
     * The method accepts a long but stores an int; for example, 2^31 becomes Integer.MIN_VALUE
     * after the cast.
     */
    public void setTotalVoteCount(long totalVoteCount) {
        this.totalVoteCount = (int) totalVoteCount;
    }

    /**
     * Returns false when myVotes is null, and otherwise defers to BelsatroMyVotes.hasVoted.
     */
    public boolean hasVoted() {
        return myVotes != null && myVotes.hasVoted();
    }
}
