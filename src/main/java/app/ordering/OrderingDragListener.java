package app.ordering;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DragAdapter;
import app.touch.TouchCallback;
import app.touch.TouchHelper;

/**
 * Moves the row that the drag helper selected (a handle press, DragAdapter.startDragging) with the
 * finger: the row follows vertically, swaps places with the row it passes (DragAdapter.moveItem),
 * and on release the callback puts it back (TouchCallback.onSwiped, the clear-view step).
 */
public final class OrderingDragListener implements RecyclerView.OnItemTouchListener {
    public final TouchHelper helper;
    public final DragAdapter adapter;
    /** The selected row's top when the drag began, in the list's coordinates. */
    public float startTop = Float.NaN;

    public OrderingDragListener(TouchHelper helper, DragAdapter adapter) {
        this.helper = helper;
        this.adapter = adapter;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The press point is where a drag started by the handle measures from.
            helper.activePointerId = event.getPointerId(0);
            helper.initialX = event.getX();
            helper.initialY = event.getY();
            startTop = Float.NaN;
            return false;
        }
        if (helper.selectedView == null) {
            return false;
        }
        onTouchEvent(recyclerView, event);
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View selected = helper.selectedView;
        if (selected == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                if (Float.isNaN(startTop)) {
                    startTop = selected.getTop();
                }
                float top = startTop + event.getY() - helper.initialY;
                helper.dY = top - selected.getTop();
                TouchCallback.applyTranslation(recyclerView, recyclerView.getChildViewHolder(selected), 0.0F, helper.dY, true);
                // The row trades places with the (other) row under its middle.
                float middle = top + selected.getHeight() / 2f;
                for (int index = 0; index < recyclerView.getChildCount(); index++) {
                    View target = recyclerView.getChildAt(index);
                    if (target != selected && middle >= target.getTop() && middle < target.getBottom()) {
                        int from = recyclerView.getChildAdapterPosition(selected);
                        int to = recyclerView.getChildAdapterPosition(target);
                        if (from != RecyclerView.NO_POSITION && to != RecyclerView.NO_POSITION) {
                            adapter.moveItem(from, to);
                            // A row moved onto the first one shows at the top (the list keeps its first row in place otherwise).
                            if (target.getTop() <= recyclerView.getPaddingTop()) {
                                recyclerView.scrollToPosition(to);
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(selected);
                helper.select(null);
                helper.actionState = 0;
                helper.dX = 0.0F;
                helper.dY = 0.0F;
                startTop = Float.NaN;
                holder.setIsRecyclable(true);
                helper.callback.onSwiped(recyclerView, holder);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
