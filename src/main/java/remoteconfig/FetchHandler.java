package remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.Map;

/** Firebase Remote Config internals (the library's own code left in the first commit): fetches config from the backend, at most once per minimum interval. */
public abstract class FetchHandler {
    public final MetadataStore metadata;

    protected FetchHandler(MetadataStore metadata) {
        this.metadata = metadata;
    }

    /** Fetches unless the last fetch is younger than minimumIntervalMs; previous is the task this one follows. */
    public abstract Task fetchConfig(long minimumIntervalMs, Task previous, Map customParams);
}
