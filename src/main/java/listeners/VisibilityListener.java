/*
 * Applies a stored visibility to a view once the animator it listens to finishes, so the view is
 * shown or hidden only after its animation.
 */
package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Sets a view's visibility when its animation ends. */
public final class VisibilityListener extends AnimatorListenerAdapter {
    public final View view;
    public final int visibility;

    public VisibilityListener(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This also runs after a cancel, because a cancelled Animator still calls onAnimationEnd.
        view.setVisibility(visibility);
    }
}
