/*
 * Drives the controls container's visibility around a fade animation: a fade in makes the
 * container visible as it starts, a fade out hides it once done, and a finished fade in restarts
 * the auto-hide timer.
 */
package app.insets;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import com.belsatro.sdk.activity.video.exo.ExoPlayerControls;

/** End of ExoPlayerControls' fade: shown before a fade in, gone after a fade out. */
public final class Buffer implements ViewPropertyAnimatorListener {
    public final ExoPlayerControls controls;
    public final boolean visible;

    public Buffer(ExoPlayerControls controls, boolean visible) {
        this.controls = controls;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(View view) {
        if (visible) {
            controls.controlsContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        if (!visible) {
            controls.controlsContainer.setVisibility(View.GONE);
        } else if (controls.shouldAutoHide()) {
            // Any queued hide is dropped first, so only one hide stays pending and its delay
            // counts from the end of this fade.
            controls.controlsContainer.removeCallbacks(controls.hideControlsRunnable);
            controls.controlsContainer.postDelayed(controls.hideControlsRunnable, controls.controlsFadeDelay);
        }
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
