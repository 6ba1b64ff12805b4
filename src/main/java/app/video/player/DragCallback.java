package app.video.player;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/**
 * ViewDragHelper.Callback in the shape its subclasses override: clamps without the delta, a
 * position change without the deltas, and peekDrawer() for an edge touch.
 */
public abstract class DragCallback extends ViewDragHelper.Callback {
    public int clampViewPositionHorizontal(View child, int left) {
        return 0;
    }

    public int clampViewPositionVertical(View child, int top) {
        return 0;
    }

    public void onViewPositionChanged(View changedView, int left, int top) {
    }

    public void peekDrawer() {
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        return clampViewPositionHorizontal(child, left);
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        return clampViewPositionVertical(child, top);
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        onViewPositionChanged(changedView, left, top);
    }

    @Override
    public void onEdgeTouched(int edgeFlags, int pointerId) {
        peekDrawer();
    }
}
