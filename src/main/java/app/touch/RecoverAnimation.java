/*
 * Drives a ValueAnimator from 0 to 1 for one view holder and records the start and end
 * coordinates, swipe direction and target holder. As a listener on that animator, it marks the
 * holder recyclable again once it ends. If not cancelled, it then either reports a swipe through
 * the TouchHelper callback or registers the target view and posts a follow-up runnable. cancelled,
 * ended and fraction are shared mutable state read by the helper and the update listener.
 */
package app.touch;

import android.animation.Animator;
import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

import app.runnables.TouchRunnable;

public final class RecoverAnimation
    implements android.animation.Animator.AnimatorListener
{

    public final int actionState;
    public final BaseViewHolder viewHolder;
    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;
    public final ValueAnimator valueAnimator;
    public final int swipeDirection;
    public boolean cancelled;
    public final TouchHelper helper;
    public boolean ended;
    public float fraction;
    public final BaseViewHolder targetHolder;
    public boolean wasRemoved;
    public float fromX;
    public float fromY;

    public RecoverAnimation(TouchHelper touchHelper, BaseViewHolder holder, int state, float fromStartX, float fromStartY, float toEndX, float toEndY, int direction, BaseViewHolder target)
    {
        helper = touchHelper;
        swipeDirection = direction;
        targetHolder = target;
        cancelled = false;
        ended = false;
        actionState = state;
        viewHolder = holder;
        startX = fromStartX;
        startY = fromStartY;
        endX = toEndX;
        endY = toEndY;
        // The animator only supplies progress from 0 to 1; the coordinates are kept in the final
        // fields above.
        valueAnimator = ValueAnimator.ofFloat(new float[] {
            0.0F, 1.0F
        });
        valueAnimator.addUpdateListener(new RecoverUpdateListener(this, 1));
        valueAnimator.setTarget(viewHolder.itemView);
        valueAnimator.addListener(this);
        fraction = 0.0F;
    }

    public final void markEnded(Animator animator)
    {
        // The ended flag makes sure the holder is made recyclable at most once, even if end is
        // reported more than once.
        if (!ended)
            viewHolder.setIsRecyclable(true);
        ended = true;
    }

    @Override
    public final void onAnimationCancel(Animator animator)
    {
        // A cancel only forces fraction to 1; the cancelled field is left unchanged, and the end
        // callback Android sends after a cancel still runs onAnimationEnd.
        fraction = 1.0F;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        markEnded(animator);
        if (cancelled)
            return;
        // A zero or negative direction reports the swipe immediately; a positive one registers the
        // target view and schedules a TouchRunnable on the list's message queue instead.
        if (swipeDirection <= 0)
        {
            helper.callback.onSwiped(helper.recyclerView, targetHolder);
        } else
        {
            helper.recoverAnimations.add(targetHolder.itemView);
            wasRemoved = true;
            if (swipeDirection > 0)
            {
                TouchHelper touchHelper = helper;
                RecyclerView recyclerView = touchHelper.recyclerView;
                Runnable runnable = new TouchRunnable(touchHelper, this, swipeDirection, 7, 0);
                recyclerView.post(runnable);
            }
        }
        // If the animated target view is still the selected one, select is called again with that
        // view.
        if (helper.selectedView == targetHolder.itemView)
            helper.select(targetHolder.itemView);
    }

    @Override
    public final void onAnimationRepeat(Animator animator)
    {
    }

    @Override
    public final void onAnimationStart(Animator animator)
    {
    }
}
