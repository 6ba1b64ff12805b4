/*
 * Writes each message and its throwable to the platform log as a warning under one fixed tag.
 */
package diagnostics;

import android.util.Log;

/** Logs the library code's warnings. */
public final class Log2 {
    public static final String TAG = "HttpErrorReader";

    public static void error(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
