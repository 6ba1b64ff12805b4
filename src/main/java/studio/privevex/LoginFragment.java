/*
 * Signs an existing account in with email and password; the outcome reaches RegisterClickHandler
 * kind 2, after AuthResultListener has registered the user with the app's backend.
 */
package studio.privevex;

import com.google.firebase.auth.FirebaseAuth;

/** The email sign-in form: the register form's screen, which signs an existing account in. */
public class LoginFragment extends StudioRegisterFragment {

    @Override
    public void createAccount(String email, String password) {
        // Without callbacks no outcome could be heard, so a generic failure is reported at once.
        if (authCallbacks == null) {
            handleRegisterResult(-1, null);
            return;
        }
        // Set before signing in, so every result listener finds it.
        authCallbacks.listener = new RegisterClickHandler(this, 2);
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                .addOnSuccessListener(new AuthResultListener(authCallbacks, 3))
                .addOnFailureListener(new AuthResultListener(authCallbacks, 4))
                .addOnCanceledListener(new AuthResultListener(authCallbacks, 5));
    }
}
