/* Stand-in for reCAPTCHA Enterprise's RecaptchaAction (com.google.android.recaptcha), which no registry serves here. */
package com.google.android.recaptcha;

/** The user action a reCAPTCHA token is asked for. */
public final class RecaptchaAction {
    public static final RecaptchaAction LOGIN = new RecaptchaAction("login");
    public static final RecaptchaAction SIGNUP = new RecaptchaAction("signup");

    private final String action;

    private RecaptchaAction(String action) {
        this.action = action;
    }

    public static RecaptchaAction custom(String customAction) {
        return new RecaptchaAction(customAction);
    }

    public String getAction() {
        return action;
    }
}
