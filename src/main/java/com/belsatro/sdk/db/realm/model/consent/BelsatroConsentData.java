/*
 * Stores a consent in Realm under a primary key, together with the requirement it applies to and
 * its sub-consents. BelsatroAppData keeps the list of these.
 */
package com.belsatro.sdk.db.realm.model.consent;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroConsentData extends RealmObject {

    @PrimaryKey
    private String key;

    @SerializedName("requirement_for")
    private String requirementFor;

    /**
     * Each sub-consent has its own primary key, separate from this consent's key.
     */
    @SerializedName("sub_consents")
    private RealmList<BelsatroSubConsentData> subConsents;

    public String getKey() {
        return key;
    }

    public RealmList<BelsatroSubConsentData> getSubConsents() {
        return subConsents;
    }

    public String getRequirementFor() {
        return requirementFor;
    }
}
