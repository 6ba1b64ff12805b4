/*
 * Ties a slides holder's auto-scroll to whether its view is attached to a window. Attaching turns
 * the flag on and schedules a scroll, and detaching turns it off and drops any scroll already
 * posted on the pager. The kind number picks the behaviour: only kind 2 is handled, and any other
 * kind throws on the first attach or detach event.
 */
package app.callback2;

import android.view.View;

import app.slides.SlidesStackHolder;

/**
 * Attach-state listener of a view by kind: 2 a slides field: auto-scroll runs only while its view
 * is attached.
 */
public final class ViewAttachCallback implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;
    public final View view;

    public ViewAttachCallback(int kind, Object target, View view) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        switch (kind) {
            case 2: {
                SlidesStackHolder holder = (SlidesStackHolder) target;
                holder.autoScrollEnabled = true;
                holder.scheduleAutoScroll();
                break;
            }
            default:
                throw new IllegalStateException("ViewAttachCallback kind " + kind);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        switch (kind) {
            case 2: {
                SlidesStackHolder holder = (SlidesStackHolder) target;
                holder.autoScrollEnabled = false;
                // Clearing the flag does not cancel a scroll already queued on the pager, so
                // scrollRunnable is removed here as well.
                holder.pager.removeCallbacks(holder.scrollRunnable);
                break;
            }
            default:
                throw new IllegalStateException("ViewAttachCallback kind " + kind);
        }
    }
}
