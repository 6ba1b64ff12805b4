/*
 * Drives the filter card's slide: each animator frame writes the animated int into the top margin
 * of the shared params and applies them to the card again, so the card moves with the animation.
 */
package app.convention.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;

/** Slides the filter card by its top margin; hiding ends with the card gone once fully moved out. */
public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final BelsatroConventionView view;
    public final ViewGroup.MarginLayoutParams param;
    public final boolean show;
    public final int distance;

    public AnimationUpdater(BelsatroConventionView view, ViewGroup.MarginLayoutParams param, boolean show, int distance) {
        this.view = view;
        this.param = param;
        this.show = show;
        this.distance = distance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int animator such as ValueAnimator.ofInt; a float animator would throw
        // ClassCastException here.
        int value = (Integer) animation.getAnimatedValue();
        param.topMargin = value;
        // Applying the params again is what requests a new layout; changing topMargin alone would
        // not move the card.
        view.filterCard.setLayoutParams(param);
        // Hiding runs toward -distance, so with distance 120 the card goes at -120 or below;
        // showing never changes visibility here.
        if (!show && value <= -distance) {
            view.filterCard.setVisibility(View.GONE);
        }
    }
}
