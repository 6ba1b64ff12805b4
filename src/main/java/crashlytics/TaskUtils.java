package crashlytics;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Crashlytics internals (the library's own code left in the first commit): task helpers. */
public final class TaskUtils {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private TaskUtils() {
    }

    /** Waits at most 3 seconds for the task's result. */
    public static Object await(Task task) throws Exception {
        return Tasks.await(task, 3, TimeUnit.SECONDS);
    }
}
