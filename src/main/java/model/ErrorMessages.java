package model;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): the text of an error code. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String messageFor(int code) {
        switch (code) {
            case 1:
                return "No internet connection";
            case 2:
                return "Play Services update cancelled";
            default:
                return "Unknown error";
        }
    }
}
