package signin;

import viewmodels.ResultViewModel;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): sends a sign-in email; the result is the address it went to. */
public class EmailResultViewModel extends ResultViewModel {
}
