/*
 * Bottom-sheet callback that carries a content fragment and an integer. ImageDetailFragment
 * registers one with index 0, and both of its callback methods do nothing.
 */
package app.image2;

import app.callbacks.ContentFragment;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class ImageArgs extends BottomSheetBehavior.BottomSheetCallback {
    public final int index;
    public final ContentFragment imageSource;

    public ImageArgs(ContentFragment contentFragment, int i) {
        this.index = i;
        this.imageSource = contentFragment;
    }

    /** The sheet only moves between collapsed and expanded: nothing follows its state. */
    @Override
    public void onStateChanged(View bottomSheet, int newState) {
    }

    /**
     * Slide offsets are ignored as well, so dragging the sheet changes nothing in the fragment.
     */
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
