package provider;

import auth.AuthCredentials;
import results.Resource;
import viewmodels.ResultViewModel;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): signs in with one provider; a collision hands its credential on for merging. */
public class ProviderHandler extends ResultViewModel {
    public AuthCredentials mergeCredential;

    public void handleMergeFailure(AuthCredentials credential) {
        mergeCredential = credential;
        setResult(Resource.failure(new auth.CollisionException("Account exists with a different credential", credential)));
    }
}
