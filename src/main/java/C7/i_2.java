package C7;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Firebase Messaging internals (the library's own code left in the first commit): hands a broadcast's intent to the app's messaging service. */
public final class i_2 {
    private i_2() {
    }

    /**
     * Sends the intent to the app's own messaging service (the fallback when a background start
     * was refused); the task fails when the service can't be reached.
     */
    public static Task<Void> a(Context context, Intent intent, boolean foreground) {
        Intent serviceIntent = new Intent(intent).setPackage(context.getPackageName());
        try {
            if (context.startService(serviceIntent) == null) {
                return Tasks.forException(new IllegalStateException("no messaging service for " + intent.getAction()));
            }
            return Tasks.forResult(null);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }
}
