package auth;

import java.util.List;

import studio.privevex.StudioRegisterFragment;

/**
 * A sign-up failure held back until the stored credentials' follow-up is done (code -84, the
 * email already in use): running it shows the failure on the register form.
 */
public final class RegisterErrorHandler implements Runnable {
    public final StudioRegisterFragment fragment;
    public final int code;
    public final List errors;

    public RegisterErrorHandler(StudioRegisterFragment fragment, int code, List errors) {
        this.fragment = fragment;
        this.code = code;
        this.errors = errors;
    }

    @Override
    public void run() {
        fragment.handleRegisterResult(code, errors);
    }
}
