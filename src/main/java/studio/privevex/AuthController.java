package studio.privevex;

import android.net.Uri;

import app.bridge.TaggedCallback;

import com.google.firebase.auth.FirebaseUser;

/**
 * The app's sign-in after a provider (Firebase) sign-in: the user's ID token registers them with
 * the app's backend (RegisterConnection; bridge TaggedCallback 12, then 13 on success). listener
 * hears the outcome: true for a new user, false for a known one, null when it failed.
 */
public class AuthController {
    /** Hears how a sign-in ended. */
    public interface Listener {
        void onLoginFinished(Boolean newUser);
    }

    public Listener listener;

    /** Signs the provider's user in to the app; photo is the provider's picture for a new profile (or null). */
    public void login(FirebaseUser user, Uri photo) {
        user.getIdToken(false)
                .addOnSuccessListener(new TaggedCallback(this, photo, null, 12))
                .addOnFailureListener(e -> onLoginFinished(null));
    }

    public void onLoginFinished(Boolean newUser) {
        if (listener != null) {
            listener.onLoginFinished(newUser);
        }
    }

    /** The backend knows the user now (newUser: it was created by this sign-in). */
    public void onRegistrationComplete(AuthController controller, boolean newUser) {
        controller.onLoginFinished(Boolean.valueOf(newUser));
    }
}
