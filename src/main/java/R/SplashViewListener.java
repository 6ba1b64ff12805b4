package R;

import A1.K_2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.window.SplashScreenView;

import s6.p_2;

/**
 * Watches the decor view for a SplashScreenView being added.
 */
public final class SplashViewListener implements android.view.ViewGroup.OnHierarchyChangeListener {
    public     SplashViewListener(
            SplashScreenHelper splashScreenHelper,
            Activity activity
    ){
        super();
        this.A_splashHelper = splashScreenHelper;
        this.A_activity = activity;
    }
    
    
    
    @Override // android.view.ViewGroup$OnHierarchyChangeListener
    public final void onChildViewAdded(View parentView, View childView) {
        // Other children are ignored and leave the listener in place.
        if (childView instanceof SplashScreenView) {
            SplashScreenView splashScreenView = (SplashScreenView) childView;
            SplashScreenHelper splashScreenHelper = this.A_splashHelper;
            splashScreenHelper.getClass();
            p_2.r(splashScreenView, "child");
            android.view.WindowInsets insets = K_2.e().build();
            p_2.q(insets, "Builder().build()");
            // The rect spans the full int range in every direction.
            Rect rect = new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
            if (insets == splashScreenView.getRootView().computeSystemWindowInsets(insets, rect)) {
                rect.isEmpty();
            }
            // The listener is removed after the first splash view, so this runs at most once per
            // install.
            splashScreenHelper.getClass();
            ((ViewGroup) this.A_activity.getWindow().getDecorView()).setOnHierarchyChangeListener(null);
        }
    }
    
    @Override // android.view.ViewGroup$OnHierarchyChangeListener
    public final void onChildViewRemoved(View parentView, View childView) {
    }
    
    public final SplashScreenHelper A_splashHelper;
    public final Activity A_activity;
}
