package linking;

import viewmodels.ResultViewModel;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): links a provider to the signed-in account and reports the outcome. */
public class LinkingHandler extends ResultViewModel {
}
