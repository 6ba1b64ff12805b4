/*
 * Wraps one phase of the profile flow as a list of sub-consents; StudioAppProfile uses it for its
 * register phase.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;

import io.realm.RealmList;
import io.realm.RealmObject;

public class StudioProfilePhase extends RealmObject {

    /** The consents the register form asks for. */
    private RealmList<BelsatroSubConsentData> consents;

    public RealmList<BelsatroSubConsentData> getConsents() {
        return consents;
    }
}
