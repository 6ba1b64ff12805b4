package studio.privevex;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;

import java.util.concurrent.CancellationException;

import auth.AuthProvider;

/**
 * Hands a Firebase sign-in's outcome to the callbacks' current listener, by kind: 3 success (after
 * the app's backend sign-in), 4 failure, 5 cancelled (a failure with CancellationException). A cleared listener hears nothing.
 */
public final class AuthResultListener implements OnSuccessListener<AuthResult>, OnFailureListener, OnCanceledListener {

    public final AuthProvider callbacks;
    public final int kind;

    public AuthResultListener(AuthProvider callbacks, int kind) {
        this.callbacks = callbacks;
        this.kind = kind;
    }

    /**
     * The Firebase user signs in to the app's backend (AuthController); the listener hears the
     * success once the backend knows the user, or a failure when it refused.
     */
    @Override
    public void onSuccess(AuthResult result) {
        AuthController controller = new AuthController();
        controller.listener = newUser -> {
            if (newUser == null) {
                onFailure(new IllegalStateException("App registration failed"));
            } else if (callbacks.listener instanceof OnSuccessListener) {
                ((OnSuccessListener<AuthResult>) callbacks.listener).onSuccess(result);
            }
        };
        controller.login(result.getUser(), null);
    }

    @Override
    public void onFailure(Exception e) {
        if (callbacks.listener instanceof OnFailureListener) {
            ((OnFailureListener) callbacks.listener).onFailure(e);
        }
    }

    @Override
    public void onCanceled() {
        onFailure(new CancellationException("Sign-in cancelled"));
    }
}
