package N3;

import android.app.Application;

import com.google.firebase.auth.FirebaseAuth;

/** Sign-in UI internals (the sign-in library's own code left in the first commit): the sign-in helper: a(application) gives the app's auth. */
public final class b_2 {
    public static FirebaseAuth a(Application application) {
        return FirebaseAuth.getInstance();
    }
}
