package focus;

import android.view.View;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;

/** Kind 1: scrolls the convention view's day tabs to the tab at the index. */
public final class FieldFocusListener implements Runnable {
    public final BelsatroConventionView view;
    public final int index;
    public final int kind;

    public FieldFocusListener(BelsatroConventionView view, int index, int kind) {
        this.view = view;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void run() {
        View tab = view.dayTabs.getChildAt(index);
        if (tab != null) {
            view.dayScroll.smoothScrollTo(tab.getLeft(), 0);
        }
    }
}
