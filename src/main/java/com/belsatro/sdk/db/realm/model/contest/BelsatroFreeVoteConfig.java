/*
 * A read-only Realm model holding one contest setting taken from the JSON key max_contest; it has
 * no setter, so deserialization supplies the value.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

public class BelsatroFreeVoteConfig extends RealmObject {

    @SerializedName("max_contest")
    private int maxContest;

    public int getMaxContest() {
        return maxContest;
    }
}
