package U7;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.model.ResourcePool;

/**
 * Firebase internals (the library's own code left in the first commit): the configs of one kind
 * (activated, fetched, defaults): stored is the written copy, c the in-memory task once a put
 * finished, a the executor the writes run on; b() reads them.
 */
public final class e_2 {
    public final Executor a = ResourcePool::runInBackground;
    public f_2 stored;
    public Task<f_2> c;

    public Task<f_2> b() {
        return c != null ? c : Tasks.forResult(stored);
    }
}
