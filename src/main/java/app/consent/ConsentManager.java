package app.consent;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;

import io.realm.Realm;

import app.parser.RawResponseParser;
import app.request.ConsentSync;

/** The user's consent answers: stores them (AppContext.consentManager) and sends them (AppContext.updater). */
public final class ConsentManager {

    /** Stores the answer to a consent or sub-consent under its key, inside the caller's transaction. */
    public void save(Object consentData, boolean consent, boolean acceptAll, Realm realm) {
        BelsatroUserConsentData answer = new BelsatroUserConsentData();
        if (consentData instanceof BelsatroSubConsentData) {
            BelsatroSubConsentData subConsent = (BelsatroSubConsentData) consentData;
            answer.setConsentKey(subConsent.getKey());
            answer.setRequirementFor(subConsent.getRequirementFor());
        } else {
            BelsatroConsentData parent = (BelsatroConsentData) consentData;
            answer.setConsentKey(parent.getKey());
            answer.setRequirementFor(parent.getRequirementFor());
        }
        answer.setConsent(consent);
        answer.setAcceptAll(acceptAll);
        realm.copyToRealmOrUpdate(answer);
    }

    /**
     * Sends the stored answers when there are any. (SwitchTask 12 and 13 do the same two steps; this
     * class is read by AppContext, which must not wait for SwitchTask's group to compile.)
     */
    public void update() {
        BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction<Boolean>) realm -> realm.where(BelsatroUserConsentData.class).count() > 0)
                .onResult(any -> {
                    if (Boolean.TRUE.equals(any)) {
                        new ConsentSync(new RawResponseParser(0), new RawResponseParser(1)).start();
                    }
                })
                .runTransactionAsync();
    }
}
