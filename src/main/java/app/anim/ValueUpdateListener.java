/*
 * Is called on each animator frame and, for kind 1, writes the animated value into the layout
 * height of a CollapsingPanel's panel. Every other kind does nothing.
 */
package app.anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.ui.CollapsingPanel;

/** Animator update listener (target, kind): 1 sets a CollapsingPanel's panel height to the animated value. */
public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public ValueUpdateListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (kind == 1) {
            View panel = ((CollapsingPanel) target).panel;
            // A panel that is not set yet is skipped, not failed on.
            if (panel != null) {
                ViewGroup.LayoutParams params = panel.getLayoutParams();
                // The cast needs an integer animator, such as one from ValueAnimator.ofInt.
                // Setting the params again requests a new layout, so the height shows.
                params.height = (Integer) animator.getAnimatedValue();
                panel.setLayoutParams(params);
            }
        }
    }
}
