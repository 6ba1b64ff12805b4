package smartlock;

import viewmodels.ResultViewModel;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): asks for a saved credential and reports the outcome. */
public class CredentialRequestHandler extends ResultViewModel {
}
