package studio.privevex;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.StudioProfilePhase;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;

import java.util.Collections;

import app.consent.ConsentView;
import app.datastore.DataCallback;
import app.datastore.DataTransaction;

/**
 * The register form's outcomes, by kind: 0 the sign-in launcher's result; 1 the app data (its
 * studio profile, whose register phase's consents become the form's consent rows) loaded; 2 the Firebase sign-up or sign-in ended; 3 the app data for the privacy
 * dialog loaded.
 */
public final class RegisterClickHandler implements ActivityResultCallback<ActivityResult>, DataCallback<Object>,
        OnSuccessListener<AuthResult>, OnFailureListener {

    public final StudioRegisterFragment fragment;
    public final int kind;

    public RegisterClickHandler(StudioRegisterFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        fragment.log("sign-in result: %s", result == null ? null : result.getResultCode());
    }

    @Override
    public void onDataLoaded(Object data) {
        BelsatroAppData app = data instanceof BelsatroAppData ? (BelsatroAppData) data : null;
        if (kind == 1) {
            fragment.appProfile = app == null ? null : app.getStudioAppProfile();
            StudioProfilePhase phase = fragment.appProfile == null ? null : fragment.getRegisterPhase(fragment.appProfile);
            if (phase != null && phase.getConsents() != null && fragment.consentContainer != null) {
                fragment.consentContainer.removeAllViews();
                for (BelsatroSubConsentData consent : phase.getConsents()) {
                    ConsentView view = new ConsentView(fragment.consentContainer.getContext());
                    view.setConsentData(consent, (Boolean) BelsatroRealmHelper.read(new DataTransaction(consent.getKey(), 14)).getData());
                    fragment.consentContainer.addView(view);
                }
            }
            fragment.startContentPhase2();
        } else {
            fragment.log("privacy: app data %s", app == null ? null : app.getKey());
        }
    }

    /** A new account registers; an existing one (LoginFragment) logs in. */
    @Override
    public void onSuccess(AuthResult result) {
        fragment.onRegisterFinished(!(fragment instanceof LoginFragment));
    }

    /** A used email marks the email field (-84); any other failure shows its message. */
    @Override
    public void onFailure(Exception e) {
        if (e instanceof FirebaseAuthUserCollisionException) {
            fragment.handleRegisterResult(-84, null);
        } else {
            fragment.handleRegisterResult(-1, Collections.singletonList(e.getMessage()));
        }
    }
}
