package credentials;

/** Sign-in UI internals (library code left in the first commit): a credential request's response (its result). */
public final class CredentialResponse {
    public final Object result;

    public CredentialResponse(Object result) {
        this.result = result;
    }
}
