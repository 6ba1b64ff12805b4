package component;

import java.util.HashMap;
import java.util.Map;

import inject.Provider;

/**
 * Firebase component internals (library code left in the first commit). As a component container
 * it gives the components a component depends on (get) or a provider of them (getProvider). Made
 * with a session id, file store and worker it holds a crash report's user metadata (the custom
 * keys and the user id).
 */
public final class Container {
    public final Map<Class<?>, Provider<?>> components = new HashMap<>();
    public final String sessionId;
    public final Object fileStore;
    public final Object worker;
    public final Map<String, String> customKeys = new HashMap<>();
    public String userId;

    public Container() {
        this(null, null, null);
    }

    public Container(String sessionId, Object fileStore, Object worker) {
        this.sessionId = sessionId;
        this.fileStore = fileStore;
        this.worker = worker;
    }

    public Object get(Class<?> type) {
        Provider<?> provider = components.get(type);
        return provider == null ? null : provider.get();
    }

    public Provider getProvider(Class<?> type) {
        return components.get(type);
    }
}
