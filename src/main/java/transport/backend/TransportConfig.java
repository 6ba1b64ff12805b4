package transport.backend;

import android.content.Context;

import config.StorageConfig;

/** What every backend is created with: the context and the two clocks. */
public final class TransportConfig {
    public final Context context;
    public final StorageConfig primaryConfig;
    public final StorageConfig secondaryConfig;

    public TransportConfig(Context context, StorageConfig primaryConfig, StorageConfig secondaryConfig) {
        this.context = context;
        this.primaryConfig = primaryConfig;
        this.secondaryConfig = secondaryConfig;
    }
}
