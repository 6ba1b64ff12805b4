package app.runnables;

import androidx.recyclerview.widget.RecyclerView;

import app.touch.RecoverAnimation;
import app.touch.TouchHelper;

/**
 * A step of the drag-and-swipe helper posted to its RecyclerView, by kind: 7 reports a finished
 * swipe (in the given direction) to the callback once the list is no longer animating, and drops
 * the swiped view from the views waiting for removal; while items still animate it posts itself
 * again (attempt counts the tries).
 */
public final class TouchRunnable implements Runnable {
    public final TouchHelper helper;
    public final RecoverAnimation animation;
    public final int direction;
    public final int kind;
    public int attempt;

    public TouchRunnable(TouchHelper helper, RecoverAnimation animation, int direction, int kind, int attempt) {
        this.helper = helper;
        this.animation = animation;
        this.direction = direction;
        this.kind = kind;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7: {
                RecyclerView recyclerView = helper.recyclerView;
                if (!recyclerView.isAttachedToWindow() || animation.cancelled) {
                    return;
                }
                RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
                if (itemAnimator != null && itemAnimator.isRunning()) {
                    attempt++;
                    recyclerView.post(this);
                    return;
                }
                helper.recoverAnimations.remove(animation.targetHolder.itemView);
                helper.callback.onSwiped(recyclerView, animation.targetHolder);
                return;
            }
            default:
                throw new IllegalStateException("TouchRunnable kind " + kind);
        }
    }
}
