package remoteconfig;

import android.content.SharedPreferences;

import java.util.Date;

/** Firebase Remote Config internals (the library's own code left in the first commit): fetch metadata kept in preferences: last fetch status and time, and the backoff after failures. */
public class MetadataStore {
    public static final Date NO_BACKOFF_TIME = new Date(-1L);
    public final Object lock = new Object();
    public final SharedPreferences prefs;

    public MetadataStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void recordThrottledFetch() {
        synchronized (lock) {
            prefs.edit().putInt("last_fetch_status", 2).apply();
        }
    }

    public void recordFailedFetch() {
        synchronized (lock) {
            prefs.edit().putInt("last_fetch_status", 1).apply();
        }
    }

    public void setBackoff(int numFailedStreams, Date backoffEndTime) {
        synchronized (lock) {
            prefs.edit().putInt("num_failed_realtime_streams", numFailedStreams)
                    .putLong("realtime_backoff_end_time_in_millis", backoffEndTime.getTime()).apply();
        }
    }

    public int getFailedStreams() {
        return prefs.getInt("num_failed_realtime_streams", 0);
    }
}
