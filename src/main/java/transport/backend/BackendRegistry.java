/*
 * Lazily creates and caches one backend per name. A cache miss asks BackendFactoryRegistry for a
 * CctBackendFactory under that name. It then builds BackendCreateArgs from the shared
 * TransportConfig plus the name and stores the factory's result. Synchronizing getBackend keeps
 * lookup, creation and insertion atomic, so concurrent callers asking for the same name get a
 * single instance.
 */
package transport.backend;

import android.content.Context;

import app.model.BackendFactoryRegistry;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {

    /**
     * Keys are backend names; containsKey is used instead of a null check, so a null returned by
     * create is also cached and returned on later calls.
     */
    public final HashMap backendCache;
    public final BackendFactoryRegistry factoryRegistry;
    public final TransportConfig configuration;

    public BackendRegistry(Context context, TransportConfig configuration) {
        BackendFactoryRegistry backendFactoryRegistry = new BackendFactoryRegistry(context);
        backendCache = new HashMap<>();
        this.factoryRegistry = backendFactoryRegistry;
        this.configuration = configuration;
    }

    public final synchronized AuthResultListener getBackend(String str) {
        String str2 = str;
        HashMap backendCache = this.backendCache;
        if (backendCache.containsKey(str2)) {
            return (AuthResultListener) backendCache.get(str2);
        }

        CctBackendFactory optional = factoryRegistry.getFactory(str);
        // An unknown name returns null without caching, so each later call repeats the factory
        // lookup.
        if (optional == null) {
            return null;
        }

        TransportConfig config = configuration;
        // Every backend gets the same context and both configs from TransportConfig; only the name
        // differs per entry.
        BackendCreateArgs builder = new BackendCreateArgs(config.context, config.primaryConfig, config.secondaryConfig, str);
        AuthResultListener create = optional.create(builder);
        backendCache.put(str2, create);
        return create;
    }

}
