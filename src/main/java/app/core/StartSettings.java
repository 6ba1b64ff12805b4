package app.core;

import app.model.ResourcePool;
import app.result.ResultCallback;

/**
 * The screen the app opens with. The app data's default navigation item sets it (and the
 * preference "belsatro_start_screen"); post hands the current key to a callback on the main thread.
 */
public class StartSettings {
    public String startScreenKey;

    public void post(ResultCallback callback) {
        String key = startScreenKey;
        ResourcePool.post(() -> callback.onResult(key));
    }
}
