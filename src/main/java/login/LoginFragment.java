package login;

import app.fragment.BaseFragment;

/** A sign-in screen that goes on with the signed-in user's ID token (fragment.TaggedCallback 1). */
public abstract class LoginFragment extends BaseFragment {
    public abstract void onToken(String token);
}
