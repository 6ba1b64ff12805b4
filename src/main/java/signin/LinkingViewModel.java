package signin;

import auth.AuthCredentials;
import results.Resource;
import viewmodels.ResultViewModel;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): links another provider's credential to the signed-in account. */
public class LinkingViewModel extends ResultViewModel {
    public void onLinked(AuthCredentials credentials) {
        setResult(Resource.success(credentials));
    }
}
