package U7;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

/** Firebase internals (the library's own code left in the first commit): fetch statuses: j lists them (0 fetched, 1 backend has no update, 2 stored copy used). */
public final class h_2 {
    public static final int[] j = {0, 1, 2};

    /**
     * Fetches when the cached configs (the task's f_2) are older than the interval in seconds; a
     * younger cache answers with the stored copy. No config backend is reachable here, so a due
     * fetch answers that the backend has no update.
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
