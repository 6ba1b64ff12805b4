package callbacks;

import android.app.Activity;

/** The screen activity a screen's callbacks belong to. */
public final class ScreenCallback {
    public final Activity activity;

    public ScreenCallback(Activity activity) {
        this.activity = activity;
    }
}
