package U7;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Firebase internals (the library's own code left in the first commit): the config fetcher: j
 * lists the fetch statuses (0 fetched, 1 backend has no update, 2 stored copy used), e is the
 * cache of fetched configs, c the executor its follow-ups run on.
 */
public final class h_2 {
    public static final int[] j = {0, 1, 2};
    public final e_2 e;
    public final Executor c;

    public h_2(e_2 e, Executor c) {
        this.e = e;
        this.c = c;
    }

    /**
     * Asks the config backend for this installation's configs. This build has no Remote Config
     * backend, so there is never an update: status 1 and no configs.
     */
    public g_2 a(String installationId, String installationToken, Date fetchTime, Map customSignals) throws T7.d_2 {
        if (installationId == null || installationToken == null) {
            throw new T7.c_2("Fetch needs an installation id and token.", null);
        }
        return new g_2(j[1], null);
    }

    /**
     * Fetches when the cached configs (the task's f_2) are older than the interval in seconds; a
     * younger cache answers with the stored copy. A due fetch has no backend to ask here, so it
     * answers that the backend has no update.
     */
    public Task<g_2> b(long minimumFetchIntervalSeconds, Task cachedConfigs, Map customSignals) {
        if (cachedConfigs.isComplete() && cachedConfigs.isSuccessful() && cachedConfigs.getResult() instanceof f_2) {
            f_2 cached = (f_2) cachedConfigs.getResult();
            if (System.currentTimeMillis() < cached.fetchTimeMillis + minimumFetchIntervalSeconds * 1000L) {
                return Tasks.forResult(new g_2(j[2], cached));
            }
        }
        return Tasks.forResult(new g_2(j[1], null));
    }
}
