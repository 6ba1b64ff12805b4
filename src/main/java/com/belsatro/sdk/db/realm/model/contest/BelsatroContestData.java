/*
 * Stores a contest in Realm under a primary key, holding its display content, media, style, custom
 * data, configuration, vote counts, limits on free and paid votes, and state switches. Contests
 * are fetched by key through getContest. Only the vote counts have a setter, so code can replace
 * them after the rest came from JSON. Custom data is handed out as a JSONObject, and renewal
 * settings are reached through the nested config.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.SerializedName;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;
import org.json.JSONObject;

public class BelsatroContestData extends RealmObject {

    /**
     * Because this is the primary key, getContest finds at most one contest for it.
     */
    @PrimaryKey
    private String key;

    private String title;

    private String text;

    @SerializedName("contest_type")
    private String contestType;

    @SerializedName("skin_type")
    private String skinType;

    @SerializedName("shop_key")
    private String shopKey;

    private String veri;

    private BelsatroImageData image;

    /**
     * Both the image object and a separate image key are kept, each filled from its own JSON key.
     */
    @SerializedName("image_key")
    private String imageKey;

    private BelsatroVideoData video;

    private BelsatroStyle style;

    @SerializedName("custom_data")
    private BelsatroCustomData customData;

    @SerializedName("contest_config")
    private BelsatroContestConfig contestConfig;

    /**
     * This is the only field with a setter; replacing it on a managed contest needs a Realm write
     * transaction.
     */
    @SerializedName("vote_count_data")
    private VoteCountData voteCountData;

    /**
     * This is null when the JSON has no internal_update_time.
     */
    @SerializedName("internal_update_time")
    private Date internalUpdateTime;

    @SerializedName("participant_count")
    private int participantCount;

    /**
     * The vote limits are primitive ints, so each reads 0 when its key is missing; nothing here
     * treats 0 as a special case.
     */
    @SerializedName("max_free_votes_in_contest")
    private int maxFreeVotesInContest;

    @SerializedName("max_free_votes_per_participant")
    private int maxFreeVotesPerParticipant;

    @SerializedName("max_paid_votes_in_contest")
    private int maxPaidVotesInContest;

    @SerializedName("max_paid_votes_per_participant")
    private int maxPaidVotesPerParticipant;

    /**
     * The state switches read false when absent, so a contest without is_running counts as not
     * running.
     */
    @SerializedName("is_running")
    private boolean running;

    @SerializedName("is_votes_hidden")
    private boolean votesHidden;

    @SerializedName("is_paid_vote_allowed")
    private boolean paidVoteAllowed;

    /**
     * This switch is stored apart from the config's is_vote_removal_allowed, and each is read on
     * its own.
     */
    @SerializedName("is_remove_vote_allowed")
    private boolean removeVoteAllowed;

    @SerializedName("is_renew_enabled")
    private boolean renewEnabled;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getContestType() {
        return contestType;
    }

    public String getSkinType() {
        return skinType;
    }

    public String getShopKey() {
        return shopKey;
    }

    public String getVeri() {
        return veri;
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

    public BelsatroContestConfig getContestConfig() {
        return contestConfig;
    }

    public VoteCountData getVoteCountData() {
        return voteCountData;
    }

    public void setVoteCountData(VoteCountData voteCountData) {
        this.voteCountData = voteCountData;
    }

    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public int getMaxFreeVotesInContest() {
        return maxFreeVotesInContest;
    }

    public int getMaxFreeVotesPerParticipant() {
        return maxFreeVotesPerParticipant;
    }

    public int getMaxPaidVotesInContest() {
        return maxPaidVotesInContest;
    }

    public int getMaxPaidVotesPerParticipant() {
        return maxPaidVotesPerParticipant;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isVotesHidden() {
        return votesHidden;
    }

    public boolean isPaidVoteAllowed() {
        return paidVoteAllowed;
    }

    public boolean isRemoveVoteAllowed() {
        return removeVoteAllowed;
    }

    public boolean isRenewEnabled() {
        return renewEnabled;
    }

    /**
     * Returns null when there is no custom data; otherwise returns the JSON that the custom-data
     * object builds.
     */
    public JSONObject getCustomData() {
        return customData != null ? customData.getJSON() : null;
    }

    /**
     * Returns null when no contest has the key.
     */
    public static BelsatroContestData getContest(Realm realm, String key) {
        return realm.where(BelsatroContestData.class).equalTo("key", key).findFirst();
    }
    /**
     * Reads through the config, so it returns null when the contest has no config or the config
     * has no renewal settings.
     */
    public BelsatroRenewFreeVote getRenewFreeVote() {
        return contestConfig != null ? contestConfig.getRenewFreeVote() : null;
    }
}
