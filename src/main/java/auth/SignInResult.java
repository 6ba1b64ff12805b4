package auth;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): a sign-in's result. */
public interface SignInResult {
}
