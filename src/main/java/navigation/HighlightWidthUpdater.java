/*
 * Writes each animated integer into the view's layout params, height for kind 0 and width for any
 * other kind, then requests layout so the new size applies.
 */
package navigation;

import android.animation.ValueAnimator;
import android.view.View;

/** Animates a highlight bar: kind 0 its height (vertical bars), else its width. */
public final class HighlightWidthUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final int kind;

    public HighlightWidthUpdater(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as an int animator does; float values throw
        // ClassCastException here.
        int value = (Integer) animation.getAnimatedValue();
        if (kind == 0) {
            view.getLayoutParams().height = value;
        } else {
            view.getLayoutParams().width = value;
        }
        view.requestLayout();
    }
}
