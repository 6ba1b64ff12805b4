/*
 * A contest participant stored in Realm under its key and linked to its contest by contestKey. Two
 * static helpers query it: one fetches a single participant by key, the other lists all
 * participants of a contest in a chosen order. Vote-count ordering goes through the nested
 * VoteCountData, so its totalVoteCount must be kept up to date for that sort to mean anything.
 */
package com.belsatro.sdk.db.realm.model.contest;

import app.participation.ParticipantOrder;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.SerializedName;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;
import java.util.Date;

public class BelsatroParticipantData extends RealmObject {

    /**
     * The primary key. Realm refuses a second object with the same key, and getContestParticipant
     * matches on this field.
     */
    @PrimaryKey
    private String key;

    @SerializedName("contest_key")
    private String contestKey;

    private String title;

    private String story;

    @SerializedName("number_string")
    private String numberString;

    /**
     * getContestParticipants sorts ascending on this field when RUNNING_NUMBER order is requested.
     */
    @SerializedName("running_number")
    private int runningNumber;

    private BelsatroImageData image;

    @SerializedName("image_key")
    private String imageKey;

    private BelsatroVideoData video;

    private BelsatroStyle style;

    /**
     * getContestParticipants follows this link for the descending vote-count sort on
     * voteCountData.totalVoteCount.
     */
    @SerializedName("vote_count_data")
    private VoteCountData voteCountData;

    /**
     * This field is only written here, through setInternalUpdateTime; this class has no getter for
     * it.
     */
    @SerializedName("internal_update_time")
    private Date internalUpdateTime;

    public String getKey() {
        return key;
    }

    public String getContestKey() {
        return contestKey;
    }

    public void setContestKey(String contestKey) {
        this.contestKey = contestKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStory() {
        return story;
    }

    public String getNumberString() {
        return numberString;
    }

    public int getRunningNumber() {
        return runningNumber;
    }

    public void setRunningNumber(int runningNumber) {
        this.runningNumber = runningNumber;
    }

    public BelsatroImageData getImage() {
        return image;
    }

    public String getImageKey() {
        return imageKey;
    }

    public BelsatroVideoData getVideo() {
        return video;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public VoteCountData getVoteCountData() {
        return voteCountData;
    }

    public void setVoteCountData(VoteCountData voteCountData) {
        this.voteCountData = voteCountData;
    }

    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    /**
     * findFirst returns null when no participant has this key, so callers must check for null.
     */
    public static BelsatroParticipantData getContestParticipant(Realm realm, String key) {
        return realm.where(BelsatroParticipantData.class).equalTo("key", key).findFirst();
    }
    /**
     * Filters by contest first, then applies at most one sort. Any other ParticipantOrder,
     * including null, leaves Realm's default order. Example: with RUNNING_NUMBER, participants
     * numbered 3, 1, 2 come back as 1, 2, 3.
     */
    public static RealmResults<BelsatroParticipantData> getContestParticipants(Realm realm, String contestKey, ParticipantOrder order) {
        RealmQuery<BelsatroParticipantData> query = realm.where(BelsatroParticipantData.class).equalTo("contestKey", contestKey);
        // This is an identity test on the enum constant, so it wins before the orderKey check
        // runs.
        if (order == ParticipantOrder.RUNNING_NUMBER) {
            query.sort("runningNumber");
        } else if (order != null && "vote_count".equals(order.orderKey)) {
            query.sort("voteCountData.totalVoteCount", Sort.DESCENDING);
        }
        return query.findAll();
    }
}
