/*
 * One sub-rating entry pairing a JSON subrating_id with an integer value, used in lists by both
 * the rating config and the user's own votes.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

public class BelsatroSubRating extends RealmObject {

    @SerializedName("subrating_id")
    private String subratingId;

    /**
     * No bounds are checked here; any int can be stored.
     */
    private int value;

    public String getSubratingId() {
        return subratingId;
    }

    public void setSubratingId(String subratingId) {
        this.subratingId = subratingId;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
