package studio.privevex;

import android.view.View;

/** Clears a field's rule message when the field gets the focus: 0 the email, 1 the password. */
public final class FieldFocusListener implements View.OnFocusChangeListener {

    public final StudioRegisterFragment fragment;
    public final int kind;

    public FieldFocusListener(StudioRegisterFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            StudioRegisterFragment.setFieldError(kind == 0 ? fragment.emailInput : fragment.passwordInput, null);
        }
    }
}
