package authimpl;

import auth.AuthCredentials;
import auth.SignInResult;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): a sign-in's result and its user. */
public final class SignInResultImpl implements SignInResult {
    public final User user;

    public SignInResultImpl(User user) {
        this.user = user;
    }

    /** The signed-in user and the credentials linked to it. */
    public static final class User {
        public final String uid;
        public final java.util.List<AuthCredentials> linked = new java.util.ArrayList<>();

        public User(String uid) {
            this.uid = uid;
        }

        public Task link(AuthCredentials credential) {
            for (AuthCredentials other : linked) {
                if (other.providerId.equals(credential.providerId)) {
                    return Tasks.forException(new IllegalStateException("provider already linked"));
                }
            }
            linked.add(credential);
            return Tasks.forResult(new SignInResultImpl(this));
        }
    }
}
