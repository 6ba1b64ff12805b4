package app.behavior;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

/** A SwipeDismissBehavior that keeps the swipe direction it was given. */
public class DirectionalSwipeDismissBehavior<V extends View> extends SwipeDismissBehavior<V> {
    public int swipeDirection = SWIPE_DIRECTION_ANY;

    @Override
    public void setSwipeDirection(int direction) {
        super.setSwipeDirection(direction);
        swipeDirection = direction;
    }
}
