/*
 * Returns a view's layout direction straight from the platform View call.
 */
package app.insets;

import android.view.View;

/** A view's layout direction. */
public final class ViewDirectionCompat {
    private ViewDirectionCompat() {
    }

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
