package studio.privevex;

import android.view.View;

/**
 * The register form's taps, by kind: 0 the sign-in link opens the login form; 1 the submit label
 * and 2 the submit button send the form once its inputs pass the rules (nothing is sent otherwise).
 */
public final class RegisterClickListener implements View.OnClickListener {

    public final StudioRegisterFragment fragment;
    public final int kind;

    public RegisterClickListener(StudioRegisterFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            fragment.openLoginScreen();
            return;
        }
        fragment.hideKeyboard();
        if (fragment.validateInputs()) {
            fragment.setLoading(true);
            fragment.createAccount(fragment.emailInput.getText().toString().trim(), fragment.passwordInput.getText().toString());
        }
    }
}
