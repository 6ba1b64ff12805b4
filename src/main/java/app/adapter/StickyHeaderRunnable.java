/*
 * Runnable posted with an action code for a sticky header frame. Action 0 unsticks the current
 * header and resets lastPosition to -1, which makes the next onDraw search again. Any other action
 * gives a resting sticky view a background colour when it has no background, or only a fully
 * transparent ColorDrawable.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.belsatro.sdk.util.adapter.BelsatroStickyHeaderFrame;
import com.belsatro.sdk.util.engine.BelsatroUtil;

public final class StickyHeaderRunnable implements Runnable{
    public StickyHeaderRunnable(BelsatroStickyHeaderFrame frame, int action) {
        this.action = action;
        this.frame = frame;
    }
    public final int action;
    public final BelsatroStickyHeaderFrame frame;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:

                this.frame.unstickHeader(this.frame.stickyPosition);
                // -1 differs from every position a visible top row has, so the next onDraw repeats
                // the header search.
                this.frame.lastPosition = -1;
                return;

            default:

                // Skipped while the sticky view is being pushed up, and when there is no sticky
                // view.
                if (frame.stickyView != null && frame.stickyView.getTranslationY() == 0.0F) {
                    Drawable background = frame.stickyView.getBackground();
                    // Backgrounds of any other drawable type are left as they are.
                    if (background == null || background instanceof ColorDrawable) {

                        int color = 0;
                        int alpha = 0;
                        if (background != null) {
                            // Check current color
                            color = ((ColorDrawable) background).getColor();
                            // An alpha of zero counts as having no colour, the same as having no
                            // background.
                            alpha = Color.alpha((color));
                        }

                        // apply background color if none found
                        if (alpha == 0) {
                            // Stores the colour found, which is 0 when there was no background,
                            // and passes it along with the frame's backgroundOverride to
                            // changeViewBackgroundColor.
                            frame.stickyBackgroundColor = color;
                            BelsatroUtil.view(frame.stickyView).changeViewBackgroundColor(true, frame.backgroundOverride, color);
                        }

                    }
                }

        }
    }
}
