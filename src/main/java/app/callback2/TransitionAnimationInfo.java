package app.callback2;

import app.anim.TransitionInfo;

/** Fragment library internals: an animation special effect; its end runs onEnd once. */
public final class TransitionAnimationInfo extends TransitionInfo {
    public final Runnable onEnd;

    public TransitionAnimationInfo(Runnable onEnd) {
        this.onEnd = onEnd;
    }

    @Override
    public void complete() {
        if (!completed) {
            super.complete();
            if (onEnd != null) {
                onEnd.run();
            }
        }
    }
}
