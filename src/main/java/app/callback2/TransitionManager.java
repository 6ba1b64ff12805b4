package app.callback2;

import android.view.ViewGroup;

/** Fragment library internals: runs the special effects of the fragments in one container. */
public final class TransitionManager {
    public final ViewGroup container;

    public TransitionManager(ViewGroup container) {
        this.container = container;
    }
}
