package transport.backend;

import android.content.Context;

import config.StorageConfig;

/** The arguments one backend is created with: the shared TransportConfig values and its name. */
public final class BackendCreateArgs {
    public final Context context;
    public final StorageConfig primaryConfig;
    public final StorageConfig secondaryConfig;
    public final String backendName;

    public BackendCreateArgs(Context context, StorageConfig primaryConfig, StorageConfig secondaryConfig, String backendName) {
        this.context = context;
        this.primaryConfig = primaryConfig;
        this.secondaryConfig = secondaryConfig;
        this.backendName = backendName;
    }
}
