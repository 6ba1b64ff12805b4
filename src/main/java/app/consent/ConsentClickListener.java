package app.consent;

import android.view.View;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;

import java.util.HashMap;

import fragment.TaggedCallback;
import io.realm.Realm;

/**
 * The consent screen's buttons by kind: 0 manage (to the detail pages), 1 save, 2 privacy text
 * and 3 policy text (to the detail pages), 4 close (saves, as back does), 5 reject and 6 accept
 * (every optional sub-consent off or on, then saved).
 */
public final class ConsentClickListener implements View.OnClickListener {
    public final ConsentFragment fragment;
    public final int kind;

    public ConsentClickListener(ConsentFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
            case 2:
            case 3:
                if (fragment.pagerAdapter.getItemCount() > 1) {
                    fragment.pager.setCurrentItem(1, true);
                }
                break;
            case 1:
            case 4:
                fragment.saveConsent();
                break;
            default:
                saveAll(kind == 6);
                break;
        }
    }

    /** Mandatory sub-consents stay on; the rest take the given answer. */
    public void saveAll(boolean accepted) {
        if (fragment.consentData == null) {
            fragment.closeScreen();
            return;
        }
        fragment.disableButtons();
        HashMap<String, Boolean> states = new HashMap<>();
        for (BelsatroSubConsentData subConsent : fragment.consentData.getSubConsents()) {
            states.put(subConsent.getKey(), accepted || subConsent.isMandatory());
        }
        BelsatroRealmHelper.transaction((Realm.Transaction) new TaggedCallback(4, fragment, states))
                .onAfterTransaction(new ConsentFragmentCallback(fragment, 2))
                .runTransactionAsync();
    }
}
