/*
 * Applies each animation frame's value as the left margin of the convention view's current-time
 * line, moving the line sideways while the animator runs.
 */
package updaters;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;

/** Kind 1: moves the convention view's current-time line to the animated left margin. */
public final class OffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final BelsatroConventionView view;
    public final ViewGroup.MarginLayoutParams param;

    public OffsetUpdater(int kind, BelsatroConventionView view, ViewGroup.MarginLayoutParams param) {
        this.kind = kind;
        this.view = view;
        this.param = param;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does; a float animator
        // would make this cast throw.
        param.leftMargin = (Integer) animation.getAnimatedValue();
        view.currentTimeLine.setLayoutParams(param);
    }
}
