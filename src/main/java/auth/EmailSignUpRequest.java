package auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Firebase Auth's email sign-up call as the register form makes it (kind 1 = create the account):
 * execute(auth, app, client) runs it on the auth instance.
 */
public final class EmailSignUpRequest {

    public final FirebaseAuth auth;
    public final String email;
    public final String password;
    public final int kind;

    public EmailSignUpRequest(FirebaseAuth auth, String email, String password, int kind) {
        this.auth = auth;
        this.email = email;
        this.password = password;
        this.kind = kind;
    }

    public Task<AuthResult> execute(FirebaseAuth auth, Object app, Object client) {
        return kind == 1 ? auth.createUserWithEmailAndPassword(email, password) : auth.signInWithEmailAndPassword(email, password);
    }
}
