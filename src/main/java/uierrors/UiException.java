package uierrors;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): a sign-in UI error by code (0 unknown, 2 provider error …). */
public class UiException extends Exception {
    public final int errorCode;

    public UiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public UiException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
