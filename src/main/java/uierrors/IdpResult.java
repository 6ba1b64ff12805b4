package uierrors;

import android.content.Intent;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): a sign-in result as an activity result intent. */
public final class IdpResult {
    private IdpResult() {
    }

    public static Intent toIntent(Exception error) {
        Intent intent = new Intent();
        intent.putExtra("extra_idp_response", error);
        return intent;
    }
}
