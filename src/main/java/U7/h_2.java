package U7;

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
}
