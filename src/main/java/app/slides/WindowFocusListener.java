/*
 * Pauses a SlidesStackHolder's auto-scroll when its window loses focus, and reschedules it when
 * focus returns. Rescheduling still goes through scheduleAutoScroll's checks on item count,
 * visibility and the enabled flag.
 */
package app.slides;

import android.view.ViewTreeObserver;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {

    public final SlidesStackHolder owner;

    public WindowFocusListener(SlidesStackHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            owner.pager.removeCallbacks(owner.scrollRunnable);
        } else {
            owner.scheduleAutoScroll();
        }
    }
}
