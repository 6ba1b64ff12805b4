package app.view;

import android.view.View;

import app.shop.ui.FreeVoteHolder;

/**
 * Starts and stops a view's repeating work with its window (mode 2: the free-vote countdown ticks
 * while its text is attached).
 */
public final class AttachListener implements View.OnAttachStateChangeListener {
    public final Object target;
    public final int mode;

    public AttachListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        FreeVoteHolder holder = (FreeVoteHolder) target;
        view.removeCallbacks(holder.tickRunnable);
        view.postDelayed(holder.tickRunnable, 1000);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        view.removeCallbacks(((FreeVoteHolder) target).tickRunnable);
    }
}
