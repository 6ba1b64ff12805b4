package studio.privevex;

import android.os.Bundle;

import auth.AuthProvider;

/**
 * The email/password sign-in of the register form: listener hears the outcome (a
 * RegisterClickHandler 2), credentialListener gets the credentials' follow-up.
 */
public final class AuthCallbacks extends AuthProvider {

    public AuthCallbacks() {
        super(emailConfig());
    }

    static Bundle emailConfig() {
        Bundle config = new Bundle();
        config.putString("type", "password");
        return config;
    }
}
