package com.belsatro.sdk.db.realm.model.consent;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroUserConsentData extends RealmObject {

    @PrimaryKey
    private String consentKey;

    private String consentType;

    private String type;

    private String version;

    private String requirementFor;

    private boolean acceptAll;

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

    public void setConsent(boolean consent) {
        this.consent = consent;
    }
}
