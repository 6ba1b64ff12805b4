/*
 * Installs splash-screen handling on an activity. install reads the activity theme and passes it,
 * with a fresh TypedValue, to the inherited applyTheme. It then registers one SplashViewListener
 * on the decor view, which waits for the platform splash view to be attached.
 */
package R;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class SplashScreenHelper extends SplashScreenBase {
    public     SplashScreenHelper(Activity activity){
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Built once in the constructor, so every install call registers this same listener
        // instance.
        this.a_splashViewListener = new SplashViewListener(this, activity);
    }
    
    @Override
    public final void install() {
        Activity activity = this.activity;
        Resources.Theme theme = activity.getTheme();
        Intrinsics.checkNotNullExpressionValue(theme, "activity.theme");
        applyTheme(theme, new TypedValue());
        ((ViewGroup) activity.getWindow().getDecorView()).setOnHierarchyChangeListener(this.a_splashViewListener);
    }
    
    
    public final SplashViewListener a_splashViewListener;
}
