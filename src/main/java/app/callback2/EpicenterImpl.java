package app.callback2;

import android.graphics.Rect;
import android.view.View;

/** Fragment library internals: the transition helper that finds an epicenter's bounds. */
public final class EpicenterImpl {
    private EpicenterImpl() {
    }

    /** Sets rect to the view's bounds on screen (left unchanged for a view that isn't attached). */
    public static void computeBounds(View view, Rect rect) {
        if (view == null || !view.isAttachedToWindow()) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
