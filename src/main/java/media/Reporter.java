package media;

import android.util.Log;

/** Video engine internals (the player library's own code left in the first commit): its error log. */
public final class Reporter {
    public static void error(String message, Throwable error) {
        Log.e("Player", message, error);
    }
}
