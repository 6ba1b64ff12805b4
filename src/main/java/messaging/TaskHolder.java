package messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Messaging internals (the Firebase messaging library's own code left in the first commit): a message being handled; completion is set when its handling is done. */
public final class TaskHolder {
    public final TaskCompletionSource<Void> completion = new TaskCompletionSource<>();
}
