/*
 * Sizes and places an ad's container inside its frame through new FrameLayout params.
 */
package app.adview;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Gravity of an ad's container in its frame. */
final class AdPlacement {
    private AdPlacement() {
    }

    /**
     * With over, the container fills both directions. Otherwise it wraps its content, and gravity
     * then decides where it sits.
     */
    static void apply(ViewGroup container, int gravity, boolean over) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                over ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                over ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        container.setLayoutParams(params);
    }
}
