/*
 * Keeps the header strip horizontally in step with the scrolled timeline body by copying only the
 * x offset, then passes that offset to updateScrollPosition.
 */
package app.convention.view;

import android.view.View;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;

public final class ConventionScrollListener implements View.OnScrollChangeListener {
    public final BelsatroConventionView view;

    public ConventionScrollListener(BelsatroConventionView view) {
        this.view = view;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        view.headerScroll.scrollTo(scrollX, 0);

        view.updateScrollPosition(scrollX);
    }
}
