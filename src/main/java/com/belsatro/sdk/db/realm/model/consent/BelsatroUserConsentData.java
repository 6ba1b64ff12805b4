/*
 * Records a user's answer to one consent in Realm, keyed by the consent key. Unlike the other
 * consent types, it has setters for the key, the answer, the accept-all switch and the
 * requirement, so code can build or change a record.
 */
package com.belsatro.sdk.db.realm.model.consent;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroUserConsentData extends RealmObject {

    /**
     * The consent_key value doubles as the primary key, so there is at most one record per
     * consent.
     */
    @PrimaryKey
    @SerializedName("consent_key")
    private String consentKey;

    @SerializedName("consent_type")
    private String consentType;

    private String type;

    private String version;

    @SerializedName("requirement_for")
    private String requirementFor;

    @SerializedName("is_accept_all")
    private boolean acceptAll;

    @SerializedName("is_consent")
    private boolean consent;

    public String getConsentKey() {
        return consentKey;
    }

    public void setConsentKey(String consentKey) {
        this.consentKey = consentKey;
    }

    public String getConsentType() {
        return consentType;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public boolean isAcceptAll() {
        return acceptAll;
    }

    public boolean isConsent() {
        return consent;
    }

    /**
     * On a managed object, these setters must run inside a Realm write transaction.
     */
    public void setConsent(boolean consent) {
        this.consent = consent;
    }

    public void setAcceptAll(boolean acceptAll) {
        this.acceptAll = acceptAll;
    }

    public void setRequirementFor(String requirementFor) {
        this.requirementFor = requirementFor;
    }
}
