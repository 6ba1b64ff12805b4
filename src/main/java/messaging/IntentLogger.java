package messaging;

import android.content.Intent;
import android.util.Log;

/** Messaging internals (the Firebase messaging library's own code left in the first commit): logs a message intent once its delivery is done. */
public final class IntentLogger {
    public static void log(Intent intent) {
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Message delivered: " + intent);
        }
    }
}
