/*
 * One vote the user has given, stored in Realm with its type, contest, participant and timestamp.
 * Four static helpers answer how many free votes fall in the current renewal window, either for
 * the whole contest or for one participant. The cooldown helpers set the window's start at now
 * minus the contest's cooldown value; the day-interval helpers use the latest reset time from
 * BelsatroRenewFreeVote. All four delegate to one shared query.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.annotations.SerializedName;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import java.util.Date;

public class GivenVote extends RealmObject {

    @SerializedName("vote_id")
    private String voteId;

    private int type;

    @SerializedName("contest_key")
    private String contestKey;

    @SerializedName("participant_key")
    private String participantKey;

    private Date timestamp;

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContestKey(String contestKey) {
        this.contestKey = contestKey;
    }

    public void setParticipantKey(String participantKey) {
        this.participantKey = participantKey;
    }

    public int getType() {
        return type;
    }

    public String getContestKey() {
        return contestKey;
    }

    public String getParticipantKey() {
        return participantKey;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * contest.getRenewFreeVote() must be non-null, or the getCooldown call throws a
     * NullPointerException. The cooldown int is subtracted directly from the current epoch
     * milliseconds.
     */
    public static RealmResults<GivenVote> getRenewRelevantVotesContestByCooldown(Realm realm, BelsatroContestData contest) {
        return freeVotesSince(realm, contest, null, new Date(System.currentTimeMillis() - contest.getRenewFreeVote().getCooldown()));
    }

    /**
     * This is the same window as the contest-wide cooldown variant, narrowed to one participant's
     * key.
     */
    public static RealmResults<GivenVote> getRenewRelevantVotesParticipantCooldown(Realm realm, BelsatroContestData contest, BelsatroParticipantData participant) {
        return freeVotesSince(realm, contest, participant, new Date(System.currentTimeMillis() - contest.getRenewFreeVote().getCooldown()));
    }

    /**
     * Example: with a reset time T, a daysBetween of 3 and now at T plus 7 days, floorDiv gives 2
     * steps, so votes after T plus 6 days count.
     */
    public static RealmResults<GivenVote> getRenewRelevantVotesContestByDayInterval(Realm realm, BelsatroContestData contest) {
        BelsatroRenewFreeVote renew = contest.getRenewFreeVote();
        return freeVotesSince(realm, contest, null, BelsatroRenewFreeVote.getLastRenewResetTime(renew.getDaysBetween(), renew.getTime()));
    }

    /**
     * This uses the same day-interval cut-off as the contest-wide variant, further narrowed to the
     * given participant.
     */
    public static RealmResults<GivenVote> getRenewRelevantVotesParticipantDayInterval(Realm realm, BelsatroContestData contest, BelsatroParticipantData participant) {
        BelsatroRenewFreeVote renew = contest.getRenewFreeVote();
        return freeVotesSince(realm, contest, participant, BelsatroRenewFreeVote.getLastRenewResetTime(renew.getDaysBetween(), renew.getTime()));
    }

    /** The free votes (type 0) given in the contest, or to one participant, after a time, oldest first. */
    private static RealmResults<GivenVote> freeVotesSince(Realm realm, BelsatroContestData contest, BelsatroParticipantData participant, Date since) {
        // greaterThan is strict, so a vote stamped exactly at the cut-off is excluded from the
        // window.
        RealmQuery<GivenVote> query = realm.where(GivenVote.class).equalTo("contestKey", contest.getKey()).equalTo("type", 0).greaterThan("timestamp", since);
        if (participant != null) {
            // With a null participant, this narrowing is skipped and votes for every participant
            // in the contest are returned.
            query.equalTo("participantKey", participant.getKey());
        }
        return query.sort("timestamp").findAll();
    }
}
