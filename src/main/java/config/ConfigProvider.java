package config;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import settingsio.SettingsSnapshot;

/** Crashlytics internals (the library's own code left in the first commit): kind 15 is the settings clock; kind 14 the continuation that ends the settings load. */
public final class ConfigProvider implements Continuation {
    public final int kind;

    public ConfigProvider(int kind) {
        this.kind = kind;
    }

    public long now() {
        return System.currentTimeMillis();
    }

    /** Settings that hold until the server's arrive: cached for an hour from now. */
    public static SettingsSnapshot defaultSettings(ConfigProvider clock) {
        return new SettingsSnapshot(clock.now() + 3600000L);
    }

    @Override
    public Object then(Task task) {
        return null;
    }
}
