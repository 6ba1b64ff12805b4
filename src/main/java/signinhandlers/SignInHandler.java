package signinhandlers;

import com.google.firebase.auth.AuthResult;

import autherrors.AuthResponse;
import results.Resource;
import viewmodels.ResultViewModel;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): signs in with a provider's response; the result is the response once Firebase accepted it. */
public class SignInHandler extends ResultViewModel {
    public void onSignedIn(AuthResponse response, AuthResult result) {
        setResult(Resource.success(response));
    }
}
