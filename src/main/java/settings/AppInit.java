package settings;

import app.core.AppContext;

/**
 * Start-up work of the settings, run on a worker: kind 0 restores the start screen from the
 * preference the last app data left ("belsatro_start_screen").
 */
public final class AppInit implements Runnable {
    public final int kind;

    public AppInit(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0 && AppContext.instance.startSettings.startScreenKey == null) {
            AppContext.instance.startSettings.startScreenKey = AppContext.instance.preferences.getString("belsatro_start_screen", null);
        }
    }
}
