package autherrors;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): the response of one provider's sign-in: its provider id and token. */
public final class AuthResponse {
    public final String providerId;
    public final String idpToken;

    public AuthResponse(String providerId, String idpToken) {
        this.providerId = providerId;
        this.idpToken = idpToken;
    }
}
