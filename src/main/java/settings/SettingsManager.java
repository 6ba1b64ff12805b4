package settings;

import settingsio.SettingsSnapshot;

/** Crashlytics internals (the library's own code left in the first commit): the crash reporter's settings, cached and fetched. */
public final class SettingsManager {
    public Object settings;
    public Object settingsTask;
    public Object context;
    public Object request;
    public Object clock;
    public Object settingsParser;
    public Object cacheStore;
    public Object settingsCall;
    public Object collectionGate;
    public SettingsSnapshot cached;

    /** The cached settings, unless they expired and the behaviour (3 = ignore expiry) says so. */
    public SettingsSnapshot loadCached(int behavior) {
        SettingsSnapshot snapshot = cached;
        if (snapshot == null || (behavior != 3 && snapshot.expiresAt < ((config.ConfigProvider) clock).now())) {
            return null;
        }
        return snapshot;
    }
}
