/*
 * Holds a contest's rules: ordering, rating, free-vote and renewal settings, the vote button,
 * start and end times, and switches for anonymous voting, randomized order and vote removal. It
 * has no key of its own and no setters. BelsatroContestData reaches it through contest_config.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import java.util.Date;

public class BelsatroContestConfig extends RealmObject {

    private BelsatroContestOrderingData ordering;

    private BelsatroRatingConfig rating;

    /**
     * This is a primitive int, so a missing share_top_x reads 0.
     */
    @SerializedName("share_top_x")
    private int shareTopX;

    @SerializedName("is_anonymous_voting")
    private boolean anonymousVoting;

    @SerializedName("is_randomized")
    private boolean randomized;

    @SerializedName("is_vote_removal_allowed")
    private boolean voteRemovalAllowed;

    /**
     * Start and end are null when the JSON leaves them out.
     */
    private Date start;

    private Date end;

    /**
     * The order and visibility rules stay as the raw strings from the JSON.
     */
    @SerializedName("participant_order")
    private String participantOrder;

    @SerializedName("vote_visibility")
    private String voteVisibility;

    private BelsatroFreeVoteConfig free;

    @SerializedName("vote_button")
    private BelsatroVoteButtonConfigData voteButton;

    /**
     * BelsatroContestData.getRenewFreeVote reads this field through the config and returns null
     * when the config is missing.
     */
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

    public boolean isRandomized() {
        return randomized;
    }

    public boolean isVoteRemovalAllowed() {
        return voteRemovalAllowed;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public String getParticipantOrder() {
        return participantOrder;
    }

    public String getVoteVisibility() {
        return voteVisibility;
    }

    public BelsatroFreeVoteConfig getFree() {
        return free;
    }

    public BelsatroVoteButtonConfigData getVoteButton() {
        return voteButton;
    }

    public BelsatroRenewFreeVote getRenewFreeVote() {
        return renewFreeVote;
    }
}
