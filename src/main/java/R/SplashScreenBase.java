package R;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

/** Installs the splash screen on an activity; subclasses add the platform's part. */
public abstract class SplashScreenBase {
    public final Activity activity;

    public SplashScreenBase(Activity activity) {
        this.activity = activity;
    }

    public abstract void install();

    /** Switches the activity to the theme that its splash theme names in postSplashScreenTheme. */
    public final void applyTheme(Resources.Theme theme, TypedValue typedValue) {
        if (theme.resolveAttribute(com.belsatro.studio.R.attr.postSplashScreenTheme, typedValue, true) && typedValue.resourceId != 0) {
            activity.setTheme(typedValue.resourceId);
        }
    }
}
