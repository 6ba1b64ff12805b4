/*
 * A per-participant vote tally inside a VoteCountEvent: the participant key, a total count and a
 * unique count, all set through setters.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

public class ParticipantCountData extends RealmObject {

    @SerializedName("participant_key")
    private String participantKey;

    /**
     * This class has only setters, so the tally is written here and read back through Realm or
     * serialization.
     */
    private int count;

    @SerializedName("unique_count")
    private int uniqueCount;

    public void setParticipantKey(String participantKey) {
        this.participantKey = participantKey;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUniqueCount(int uniqueCount) {
        this.uniqueCount = uniqueCount;
    }
}
