package conventionview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import animation.AnimationCallback;

/** Hands an animator's end to an AnimationCallback (none: nothing to tell). */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final AnimationCallback callback;

    public AnimatorEndListener(AnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (callback != null) {
            callback.onAnimationEnd();
        }
    }
}
