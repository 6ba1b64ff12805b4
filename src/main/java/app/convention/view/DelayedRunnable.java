package app.convention.view;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.model.ResourcePool;

/**
 * The convention view's posted steps: 0 rechecks the loading state, 1 ticks the current-time line,
 * 2 refreshes the visible cards after the loading overlay is gone, 3 updates the day tabs after a
 * day change, 4 retries sizing the current-time line to the venue column.
 */
public final class DelayedRunnable implements Runnable {
    public final BelsatroConventionView view;
    public final int kind;

    public DelayedRunnable(BelsatroConventionView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                view.checkLoadingState();
                break;
            case 1:
                view.updateCurrentTimeIndicator();
                break;
            case 2:
                view.lastScrollX = Integer.MIN_VALUE;
                view.updateScrollPosition(null);
                break;
            case 3:
                view.updateDayButtons();
                break;
            default: {
                int height = view.venueColumnContainer.getMeasuredHeight();
                if (height > 0) {
                    BelsatroUtil.view(view.currentTimeLine).setViewHeight(height);
                } else {
                    ResourcePool.postDelayed(this, 200L);
                }
            }
        }
    }
}
