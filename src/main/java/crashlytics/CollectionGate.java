package crashlytics;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Crashlytics internals (the library's own code left in the first commit): whether crash data may be collected; its tasks complete when collection is allowed explicitly or automatically. */
public final class CollectionGate {
    public final Object app;
    public final Object lock = new Object();
    public final TaskCompletionSource explicitSource = new TaskCompletionSource<>();
    public TaskCompletionSource automaticSource = new TaskCompletionSource<>();

    public CollectionGate(Object app) {
        this.app = app;
    }
}
