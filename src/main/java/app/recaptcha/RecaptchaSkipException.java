package app.recaptcha;

/** reCAPTCHA was not needed for this action: the caller goes on with an empty token. */
public class RecaptchaSkipException extends Exception {
    public RecaptchaSkipException(String message) {
        super(message);
    }
}
