package app.oauth;

import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;

/** Builds a sign-in with an OAuth provider: the provider id, the auth instance and custom parameters. */
public class ProviderBuilder {
    public final String providerId;
    public final FirebaseAuth auth;
    public final int kind;
    public final Bundle parameters = new Bundle();

    public ProviderBuilder(String providerId, FirebaseAuth auth, int kind) {
        this.providerId = providerId;
        this.auth = auth;
        this.kind = kind;
    }
}
