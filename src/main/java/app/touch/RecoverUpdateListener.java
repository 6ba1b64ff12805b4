/*
 * Updates a RecoverAnimation on each ValueAnimator frame: kind 1 stores the animated fraction and
 * moves the current position (fromX, fromY) in a straight line from start to end, and any other
 * kind throws on its first frame.
 */
package app.touch;

import android.animation.ValueAnimator;

/** A recover animation's progress by kind: 1 moves the animation's fraction and position along. */
public final class RecoverUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RecoverAnimation animation;
    public final int kind;

    public RecoverUpdateListener(RecoverAnimation animation, int kind) {
        this.animation = animation;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        switch (kind) {
            case 1:
                float fraction = animator.getAnimatedFraction();
                animation.fraction = fraction;
                // With startX 0, endX 200 and fraction 0.25, fromX becomes 50.
                animation.fromX = animation.startX + (animation.endX - animation.startX) * fraction;
                animation.fromY = animation.startY + (animation.endY - animation.startY) * fraction;
                return;
            default:
                throw new IllegalStateException("RecoverUpdateListener kind " + kind);
        }
    }
}
