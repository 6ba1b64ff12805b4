package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SharedPreferences ("belsatro_sdk_preferences"). getString and getBoolean take the key
 * first; getInt and getLong take the default first, as their callers write them. The file is
 * opened when this is made (the same steps as DispatchTask(3)); writes made before a file is
 * loaded wait in pendingActions.
 */
public class Preferences {
    public SharedPreferences sharedPreferences;
    public boolean loaded;
    public final Object pendingActions = new ArrayList<Runnable>();

    public Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences("belsatro_sdk_preferences", Context.MODE_PRIVATE);
        loaded = true;
    }

    SharedPreferences prefs() {
        return sharedPreferences;
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public int getInt(int defaultValue, String key) {
        return prefs().getInt(key, defaultValue);
    }

    public long getLong(long defaultValue, String key) {
        return prefs().getLong(key, defaultValue);
    }

    public void putString(String key, String value) {
        run(() -> prefs().edit().putString(key, value).apply());
    }

    public void putBoolean(String key, boolean value) {
        run(() -> prefs().edit().putBoolean(key, value).apply());
    }

    public void putInt(String key, int value) {
        run(() -> prefs().edit().putInt(key, value).apply());
    }

    public void putLong(String key, long value) {
        run(() -> prefs().edit().putLong(key, value).apply());
    }

    public void putFloat(String key, float value) {
        run(() -> prefs().edit().putFloat(key, value).apply());
    }

    /** A read made before the file was loaded (kind 0 float, …) gets the default. */
    public static void logUninitialized(int kind, String key) {
        app.log.Logger2.warn("BelsatroPreferences", "Preferences not loaded, read of kind[%s] key[%s] gives the default", kind, key);
    }

    void run(Runnable action) {
        synchronized ((List) pendingActions) {
            if (!loaded) {
                ((List<Runnable>) pendingActions).add(action);
                return;
            }
        }
        action.run();
    }
}
