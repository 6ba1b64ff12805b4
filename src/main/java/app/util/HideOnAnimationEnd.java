package app.util;

import android.view.View;
import android.view.animation.Animation;

/** Hides (GONE) the given view once the animation it listens to ends. */
public final class HideOnAnimationEnd implements Animation.AnimationListener {
    private final View view;

    public HideOnAnimationEnd(View view) {
        this.view = view;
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
