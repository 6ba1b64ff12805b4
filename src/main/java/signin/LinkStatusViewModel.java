package signin;

import viewmodels.ResultViewModel;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): checks whether an email link can finish signing in on this device. */
public class LinkStatusViewModel extends ResultViewModel {
}
