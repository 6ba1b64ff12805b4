/*
 * Watches an activity's decor view for the platform SplashScreenView. When one is added, it asks
 * the splash view's root view to compute system window insets against empty insets and an output
 * rectangle. It then removes itself from the decor view.
 */
package R;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.window.SplashScreenView;

import kotlin.jvm.internal.Intrinsics;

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
        // Other child views added to the decor view are ignored, and the listener stays registered
        // until a splash view arrives.
        if (childView instanceof SplashScreenView) {
            SplashScreenView splashScreenView = (SplashScreenView) childView;
            SplashScreenHelper splashScreenHelper = this.A_splashHelper;
            splashScreenHelper.getClass();
            Intrinsics.checkNotNullParameter(splashScreenView, "child");
            android.view.WindowInsets insets = new android.view.WindowInsets.Builder().build();
            Intrinsics.checkNotNullExpressionValue(insets, "Builder().build()");
            // Starts at the widest possible bounds and is passed as the output rectangle to
            // computeSystemWindowInsets on the next line.
            Rect rect = new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
            if (insets == splashScreenView.getRootView().computeSystemWindowInsets(insets, rect)) {
                rect.isEmpty();
            }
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
