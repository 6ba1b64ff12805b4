package app.insets;

import android.view.View;
import android.view.ViewParent;

/** The parent that accessibility reports for a view. */
public final class ViewParentCompat {
    private ViewParentCompat() {
    }

    public static ViewParent getParentForAccessibility(View view) {
        return view.getParentForAccessibility();
    }
}
