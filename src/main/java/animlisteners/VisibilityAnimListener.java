/*
 * Sets its view to GONE when either an Animator or a view Animation it listens to ends, so one
 * listener serves both animation systems; start and repeat do nothing.
 */
package animlisteners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Animation;

/** Hides (GONE) its view when a hiding animation or animator ends. */
public final class VisibilityAnimListener extends AnimatorListenerAdapter implements Animation.AnimationListener {
    public final View view;

    public VisibilityAnimListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE, so the view also stops taking up layout space.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
