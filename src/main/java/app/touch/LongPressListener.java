/*
 * Gesture listener that turns a long press on a RecyclerView row into a drag started through the
 * shared TouchHelper. It finds the row under the press and reads the movement flags from the
 * helper's callback. The drag starts only when the relevant flag byte is non-zero, the press uses
 * the helper's active pointer, and the adapter has dragging enabled. onDown claims every down
 * event.
 */
package app.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

import app.adapter.ContestOrderingCallback;
import app.insets.ImageTintCompat;
import app.insets.ViewDirectionCompat;

public final class LongPressListener extends GestureDetector.SimpleOnGestureListener
{
    public boolean longPressEnabled = true;
    public final TouchHelper helper;

    @Override
    public final boolean onDown(MotionEvent event)
    {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event)
    {
        // The longPressEnabled switch lets long presses be ignored without removing the listener.
        if (!longPressEnabled)
            return;

        View childView = helper.findChildView(event);
        if (childView != null)
        {
            BaseViewHolder viewHolder = (BaseViewHolder) helper.recyclerView.getChildViewHolder(childView);
            if (viewHolder != null)
            {
                TouchHelper touchHelper = helper;
                TouchCallback callback = touchHelper.callback;
                RecyclerView recyclerView = touchHelper.recyclerView;
                int movementFlags = callback.getMovementFlags(viewHolder);
                WeakHashMap viewMap = ImageTintCompat.viewMap;
                // Converts the flags to absolute directions for the list's layout direction, then
                // keeps only bits 16 to 23 (mask 0xFF0000) shifted down; for example an absolute
                // value of 0x30000 gives 3, and 0 means the row cannot move, so the drag is
                // skipped.
                int movement =
                        (16711680 & TouchCallback.convertToAbsoluteDirection(
                                movementFlags, ViewDirectionCompat.getLayoutDirection(recyclerView))) >> 16 << 0;
                if (movement != 0)
                {
                    TouchHelper pointerHelper = helper;
                    int activePointerId = event.getPointerId(0);
                    // Only the pointer TouchHelper is already tracking may start a drag; presses
                    // by another pointer are ignored.
                    if (activePointerId == pointerHelper.activePointerId)
                    {
                        TouchHelper moveHelper = helper;
                        int index = event.findPointerIndex(moveHelper.activePointerId);
                        float x = event.getX(index);
                        float y = event.getY(index);
                        // Resets the start point to the press position and zeroes the deltas, so
                        // the drag offset is measured from where the long press happened.
                        moveHelper.initialX = x;
                        moveHelper.initialY = y;
                        moveHelper.dX = 0.0F;
                        moveHelper.dY = 0.0F;
                        // The cast assumes the helper's callback is a ContestOrderingCallback; any
                        // other callback type throws ClassCastException here.
                        if (((ContestOrderingCallback) (Object) helper.callback).adapter.dragEnabled)
                        {
                            TouchHelper dragHelper = helper;
                            dragHelper.startDrag(viewHolder, 2);
                        }
                    }
                }
            }
        }
    }

    public LongPressListener(TouchHelper touchHelper)
    {
        helper = touchHelper;
    }
}
