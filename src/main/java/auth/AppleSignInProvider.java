package auth;

import parcel.ParcelBuilder;

/** Sign in with Apple. */
public class AppleSignInProvider extends AuthProvider {
    public AppleSignInProvider() {
        super(new ParcelBuilder(5).build());
    }
}
