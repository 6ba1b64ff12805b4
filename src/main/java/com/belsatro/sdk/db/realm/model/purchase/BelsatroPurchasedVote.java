/*
 * Stores how many votes were bought for one participant of one contest; JSON keys contest_key and
 * participant_key fill the two key fields. It declares no primary key, so Realm can hold several
 * records for the same contest and participant pair.
 */
package com.belsatro.sdk.db.realm.model.purchase;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

public class BelsatroPurchasedVote extends RealmObject {

    @SerializedName("contest_key")
    private String contestKey;

    @SerializedName("participant_key")
    private String participantKey;

    private int count;

    public String getContestKey() {
        return contestKey;
    }

    public void setContestKey(String contestKey) {
        this.contestKey = contestKey;
    }

    public String getParticipantKey() {
        return participantKey;
    }

    public void setParticipantKey(String participantKey) {
        this.participantKey = participantKey;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
