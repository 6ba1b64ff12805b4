package studio.privevex;

import android.os.Bundle;

import auth.AuthProvider;

/**
 * The email/password sign-in of the register form: listener hears the outcome (a
 * RegisterClickHandler 2), credentialListener gets the credentials' follow-up.
 */
public final class AuthCallbacks extends AuthProvider {

    /** The email and password of a sign-up whose outcome is held back (the email is in use). */
    public String email;
    public String password;

    public AuthCallbacks() {
        super(emailConfig());
    }

    public void setCredentials(String email, String password) {
        this.email = email;
        this.password = password;
    }

    static Bundle emailConfig() {
        Bundle config = new Bundle();
        config.putString("type", "password");
        return config;
    }
}
