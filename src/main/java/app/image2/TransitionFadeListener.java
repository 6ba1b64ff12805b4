/*
 * Fades the image-detail bottom sheet in from the alpha 0 set by ImageDetailFragment once the
 * shared-element enter transition ends, is cancelled or pauses; start and resume leave it
 * untouched.
 */
package app.image2;

import android.transition.Transition;

public final class TransitionFadeListener implements Transition.TransitionListener {
    public final ImageDetailFragment fragment;

    public TransitionFadeListener(ImageDetailFragment imageDetailFragment) {
        this.fragment = imageDetailFragment;
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
        this.fragment.bottomSheetView.animate().alpha(1.0f).start();
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        this.fragment.bottomSheetView.animate().alpha(1.0f).start();
    }

    @Override
    public final void onTransitionPause(Transition transition) {
        // Pausing also reveals the sheet, so a paused transition does not keep the texts hidden.
        this.fragment.bottomSheetView.animate().alpha(1.0f).start();
    }

    @Override
    public final void onTransitionResume(Transition transition) {
    }

    @Override
    public final void onTransitionStart(Transition transition) {
    }
}
