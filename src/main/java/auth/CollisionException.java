package auth;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): the credential belongs to another account; updatedCredential lets the two be merged. */
public class CollisionException extends Exception {
    public final AuthCredentials updatedCredential;

    public CollisionException(String message, AuthCredentials updatedCredential) {
        super(message);
        this.updatedCredential = updatedCredential;
    }
}
