package studio.privevex;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;

import java.util.concurrent.CancellationException;

import auth.AuthProvider;

/**
 * Hands a Firebase sign-in's outcome to the callbacks' current listener, by kind: 3 success, 4
 * failure, 5 cancelled (a failure with CancellationException). A cleared listener hears nothing.
 */
public final class AuthResultListener implements OnSuccessListener<AuthResult>, OnFailureListener, OnCanceledListener {

    public final AuthProvider callbacks;
    public final int kind;

    public AuthResultListener(AuthProvider callbacks, int kind) {
        this.callbacks = callbacks;
        this.kind = kind;
    }

    @Override
    public void onSuccess(AuthResult result) {
        if (callbacks.listener instanceof OnSuccessListener) {
            ((OnSuccessListener<AuthResult>) callbacks.listener).onSuccess(result);
        }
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
