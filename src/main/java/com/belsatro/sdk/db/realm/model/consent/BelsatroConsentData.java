package com.belsatro.sdk.db.realm.model.consent;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroConsentData extends RealmObject {

    @PrimaryKey
    private String key;

    private String requirementFor;

    private RealmList<BelsatroSubConsentData> subConsents;

    public String getKey() {
        return key;
    }

    public RealmList<BelsatroSubConsentData> getSubConsents() {
        return subConsents;
    }
}
