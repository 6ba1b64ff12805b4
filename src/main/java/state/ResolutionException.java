package state;

import android.app.PendingIntent;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): a step that needs the user to act first: the request code and the intent to start. */
public class ResolutionException extends Exception {
    public final int requestCode;
    public final PendingIntent pendingIntent;

    public ResolutionException(int requestCode, PendingIntent pendingIntent) {
        super("Pending intent required");
        this.requestCode = requestCode;
        this.pendingIntent = pendingIntent;
    }
}
