/*
 * Wraps one ImageView so calls can be chained: each method changes the view and returns this. It
 * adds colour tinting, either at once or faded from another colour, and sizing by aspect ratio on
 * top of the general view engine.
 */
package com.belsatro.sdk.util.engine;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.view.ViewGroup;
import android.widget.ImageView;

/** BelsatroUtil.image(ImageView): the view engine plus icon tint and ratio sizing. */
public class ImageViewUtilEngine extends ViewUtilEngine {
    /**
     * This is the same view the parent engine was given, kept with its ImageView type for the
     * image-only calls.
     */
    public final ImageView imageView;

    public ImageViewUtilEngine(ImageView imageView) {
        super(imageView);
        this.imageView = imageView;
    }

    /**
     * SRC_IN paints every opaque pixel of the drawable in color and keeps its alpha, so icon
     * shapes stay but their own colours are lost.
     */
    public ImageViewUtilEngine changeIconTint(int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return this;
    }

    /** null clears the tint. */
    public ImageViewUtilEngine changeIconTint(Integer color) {
        // Unboxing null would throw, so null is treated as a request to remove the tint.
        if (color == null) {
            imageView.clearColorFilter();
            return this;
        }
        return changeIconTint(color.intValue());
    }

    public ImageViewUtilEngine changeIconTint(boolean instant, int color) {
        return changeIconTint(instant, color, color);
    }

    /** Tints with color, at once or fading in from fromColor. */
    public ImageViewUtilEngine changeIconTint(boolean instant, int color, int fromColor) {
        // No animation runs when instant is set or when both colours match, since a fade between
        // equal colours would change nothing.
        if (instant || color == fromColor) {
            return changeIconTint(color);
        }
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, color);
        // Every frame re-applies the filter with the blended colour. No duration is set, so the
        // animator's default applies.
        animator.addUpdateListener(a -> changeIconTint((int) (Integer) a.getAnimatedValue()));
        animator.start();
        return this;
    }

    /** Sets width (px) and the height that keeps width/height = ratio, at most maxHeight. */
    public ImageViewUtilEngine setupViewWidth(double ratio, int width, Integer maxHeight) {
        ViewGroup.LayoutParams params = params();
        params.width = width;
        if (ratio > 0) {
            // For example, width 300 and ratio 1.5 give height 200; with maxHeight 150 the height
            // becomes 150. A ratio of 0 or less leaves the current height unchanged.
            int height = (int) Math.round(width / ratio);
            params.height = maxHeight != null ? Math.min(height, maxHeight) : height;
        }
        // Setting the params again is what makes the view lay out with the new size.
        imageView.setLayoutParams(params);
        return this;
    }
}
