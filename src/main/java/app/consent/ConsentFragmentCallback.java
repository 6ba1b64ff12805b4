/*
 * Loads the consent named by the fragment's arguments and shows it, or sends the user's stored
 * answers and closes the screen. As a transaction it finds the consent inside Realm and returns a
 * detached copy. As a result listener it puts that copy on the fragment and sets up the pager and
 * buttons, closing the screen when nothing was found. As an after-transaction listener it starts
 * the answer upload only when the transaction succeeded.
 */
package app.consent;

import android.view.View;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;

import app.core.AppContext;
import app.db.RealmLookup;
import io.realm.Realm;

/**
 * The consent screen's Realm steps by kind: 0 reads the consent named by the arguments'
 * intent_belsatro_key, 1 shows it (pages and buttons), 2 sends the stored choices and closes the
 * screen.
 */
public final class ConsentFragmentCallback implements BelsatroRealmHelper.BelsatroTransaction<Object>,
        BelsatroRealmHelper.TransactionResultListener<Object>, BelsatroRealmHelper.OnAfterTransactionListener {
    public final ConsentFragment fragment;
    public final int kind;

    public ConsentFragmentCallback(ConsentFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Object runTransaction(Realm realm) {
        // Missing arguments or a missing key give null, which onTransactionResult handles as
        // "consent not found".
        String key = fragment.arguments == null ? null : fragment.arguments.getString("intent_belsatro_key");
        BelsatroConsentData consent = key == null ? null : RealmLookup.findFirst(realm, BelsatroConsentData.class, "key", key);
        // copyFromRealm returns an unmanaged copy, so the fragment can keep the data after this
        // Realm instance is closed.
        return consent == null ? null : realm.copyFromRealm(consent);
    }

    @Override
    public void onTransactionResult(Object result) {
        if (result == null) {
            fragment.log("consent not found");
            fragment.closeScreen();
            return;
        }
        fragment.consentData = (BelsatroConsentData) result;
        fragment.pagerAdapter.notifyDataSetChanged();
        // The manage button appears only with more than one page; with a single page it is GONE.
        fragment.manageButton.setVisibility(fragment.pagerAdapter.getItemCount() > 1 ? View.VISIBLE : View.GONE);
        fragment.saveButton.setVisibility(View.GONE);
        fragment.updateLabels();
        fragment.startContentPhase2();
    }

    @Override
    public void onAfterTransaction(boolean success) {
        if (success) {
            // update() counts the stored answers first and starts the sync only when there is at
            // least one.
            AppContext.instance.consentManager.update();
        }
        // The screen closes on failure too, without sending anything.
        fragment.closeScreen();
    }
}
