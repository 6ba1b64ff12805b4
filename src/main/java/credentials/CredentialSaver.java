package credentials;

import viewmodels.ResultViewModel;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): saves the signed-in credential; the result is the sign-in response it saved for. */
public class CredentialSaver extends ResultViewModel {
    public Object response;
}
