package app.layout;

import android.content.Context;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.insets.WindowInsetsCompat;

/** A CoordinatorLayout that keeps the last window insets it got and whether it draws the status bar. */
public class InsetsCoordinatorLayout extends CoordinatorLayout {
    public WindowInsetsCompat lastInsets;
    public boolean drawStatusBarBackground;

    public InsetsCoordinatorLayout(Context context) {
        super(context);
    }
}
