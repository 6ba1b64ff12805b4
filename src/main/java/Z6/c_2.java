package Z6;

import android.util.Log;

/** Firebase internals (the library's own code left in the first commit): the crash reporter's log. */
public final class c_2 {
    public static void y(Object component) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Component available: " + component);
        }
    }
}
