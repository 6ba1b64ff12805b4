/*
 * Hands window insets to a DrawerLayout, along with a flag for a positive top inset. It turns
 * drawing off when there is neither a top inset nor a background, requests layout, and returns the
 * insets consumed.
 */
package app.drawer;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // The cast requires this listener to be set only on a DrawerLayout; any other view throws
        // ClassCastException.
        DrawerLayout drawerLayout = (DrawerLayout) view;
        int insetTop = windowInsets.getSystemWindowInsetTop();
        boolean willNotDraw = false;
        boolean drawStatusBar = insetTop > 0;
        drawerLayout.setChildInsets(windowInsets, drawStatusBar);
        // With a top inset of 0 and no background, willNotDraw becomes true; any positive top
        // inset or any background keeps drawing enabled.
        if (!drawStatusBar && drawerLayout.getBackground() == null) {
            willNotDraw = true;
        }
        drawerLayout.setWillNotDraw(willNotDraw);
        // A new layout pass is needed so the children are measured again with the stored insets.
        drawerLayout.requestLayout();
        return windowInsets.consumeSystemWindowInsets();
    }
}
