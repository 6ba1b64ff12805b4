package auth;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): a provider credential (provider id and token) to link to the signed-in account. */
public final class AuthCredentials {
    public final String providerId;
    public final String token;

    public AuthCredentials(String providerId, String token) {
        this.providerId = providerId;
        this.token = token;
    }
}
