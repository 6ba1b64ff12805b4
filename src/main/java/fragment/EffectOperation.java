package fragment;

import androidx.fragment.app.Fragment;

/**
 * Fragment library internals (left in the first commit): a special effect (an animation) pending on
 * a fragment's view, and the state the view ends in.
 */
public final class EffectOperation {
    public final Fragment fragment;
    public final int finalState;

    public EffectOperation(Fragment fragment, int finalState) {
        this.fragment = fragment;
        this.finalState = finalState;
    }

    @Override
    public String toString() {
        return "Operation {" + Integer.toHexString(System.identityHashCode(this)) + "} {finalState = " + finalState + "} {fragment = " + fragment + "}";
    }
}
