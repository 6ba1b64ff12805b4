package smartlock;

import results.Resource;
import viewmodels.ResultViewModel;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): loads a saved credential for a quick sign-in; without one the normal sign-in starts. */
public class CredentialLoader extends ResultViewModel {
    public boolean signInStarted;

    public void onCredentialLoaded(Object credential) {
        setResult(Resource.success(credential));
    }

    public void startSignIn() {
        signInStarted = true;
    }
}
