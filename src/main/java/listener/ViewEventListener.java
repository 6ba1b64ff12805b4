package listener;

import androidx.core.widget.NestedScrollView;

/** A NestedScrollView scroll listener that only needs the scrolled view. */
public interface ViewEventListener extends NestedScrollView.OnScrollChangeListener {

    void onViewScrolled(NestedScrollView scrollView);

    @Override
    default void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        onViewScrolled(v);
    }
}
