package credentials;

import viewmodels.ResultViewModel;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): loads a saved credential (the email of a signed-in account). */
public class CredentialViewModel extends ResultViewModel {
}
