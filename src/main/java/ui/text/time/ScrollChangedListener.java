package ui.text.time;

import android.view.ViewTreeObserver;

import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

/**
 * Scroll listener for a target by kind: 0 a BelsatroTextTimer runs only while its text is on screen; 2 a web embed: when it scrolls out of the window its
 * page's video pauses (stateFlag marks it out of sight). The other kinds' areas add their cases.
 */
public final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    public final Object target;
    public final int kind;

    public ScrollChangedListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onScrollChanged() {
        switch (kind) {
            case 0: {
                BelsatroTextTimer timer = (BelsatroTextTimer) target;
                android.widget.TextView view = timer.viewRef != null ? timer.viewRef.get() : null;
                if (view == null || timer.windowHeight <= 0) {
                    return;
                }
                view.getLocationOnScreen(timer.scrollLocation);
                int top = timer.scrollLocation[1];
                boolean visible = top + view.getHeight() > 0 && top < timer.windowHeight;
                if (visible != timer.running) {
                    timer.setRunning(visible);
                }
                break;
            }
            case 2: {
                BelsatroWebEmbedView view = (BelsatroWebEmbedView) target;
                if (view.webView == null || view.windowHeight <= 0) {
                    return;
                }
                view.getLocationOnScreen(view.location);
                int top = view.location[1];
                boolean outOfSight = top + view.getHeight() <= view.activityBottom || top >= view.windowHeight;
                if (outOfSight && !view.stateFlag) {
                    BelsatroUtil.web().jsPauseVideo(view.webView);
                }
                view.stateFlag = outOfSight;
                break;
            }
            default:
                throw new IllegalStateException("ScrollChangedListener kind " + kind);
        }
    }
}
