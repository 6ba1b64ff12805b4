package app.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What an error dialog shows: a title, a message and the actions of its Retry and Back buttons.
 * The crash reporter (library code left in the first commit) uses one as its worker: submit runs
 * work one piece at a time, in order, off the caller's thread.
 */
public final class EventDropContext {
    public final int type;
    public String title;
    public String message;
    public Runnable retryAction;
    public Runnable backAction;

    /** Type 6, the event store's client metrics being built (bridge TaggedCallback 21): a the time window, b the log sources' drop counts, c the storage metrics, d the app's namespace. */
    public Object a;
    public final Object b = new java.util.ArrayList<>();
    public Object c;
    public Object d;

    public EventDropContext(int type) {
        this.type = type;
    }

    private ExecutorService queue;

    public synchronized <T> Task<T> submit(Callable<T> work) {
        if (queue == null) {
            queue = Executors.newSingleThreadExecutor();
        }
        return Tasks.call(queue, work);
    }

    public Task<Void> submit(Runnable work) {
        return submit(() -> {
            work.run();
            return null;
        });
    }
}
