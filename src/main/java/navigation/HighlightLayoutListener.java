/*
 * One-shot layout listener: on the first layout change of the view it is attached to, it detaches
 * itself and asks the navigation layout to move its highlight to the given navigation view.
 */
package navigation;

import android.view.View;

import com.belsatro.sdk.util.view.navigation.BelsatroNavigationLayout;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationView;

/** Moves the highlight to an item once it has been laid out. */
public final class HighlightLayoutListener implements View.OnLayoutChangeListener {
    public final BelsatroNavigationLayout layout;
    public final BelsatroNavigationView navView;

    public HighlightLayoutListener(BelsatroNavigationLayout layout, BelsatroNavigationView navView) {
        this.layout = layout;
        this.navView = navView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing itself first makes this run once; later layout passes of the view leave the
        // highlight alone.
        v.removeOnLayoutChangeListener(this);
        layout.updateHighlight(navView);
    }
}
