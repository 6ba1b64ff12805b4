package crashlytics;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Crashlytics internals (the library's own code left in the first commit): the first of several tasks to finish sets the shared source. */
public final class TaskRaceContinuation implements Continuation {
    public final int kind;
    public final TaskCompletionSource source;

    public TaskRaceContinuation(int kind, TaskCompletionSource source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            source.trySetException(task.getException());
        }
        return null;
    }
}
