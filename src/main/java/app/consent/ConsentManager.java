package app.consent;

import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;

import io.realm.Realm;

/** Stores the user's answer to a consent or sub-consent, keyed by the consent's key. */
public final class ConsentManager {

    /** Writes inside the caller's transaction; a later answer for the same key replaces the earlier one. */
    public void save(Object consent, boolean selected, boolean acceptAll, Realm realm) {
        String key = consent instanceof BelsatroSubConsentData ? ((BelsatroSubConsentData) consent).getKey()
                : ((BelsatroConsentData) consent).getKey();
        BelsatroUserConsentData answer = new BelsatroUserConsentData();
        answer.setConsentKey(key);
        answer.setConsent(selected);
        answer.setAcceptAll(acceptAll);
        realm.copyToRealmOrUpdate(answer);
    }
}
