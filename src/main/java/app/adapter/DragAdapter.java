/*
 * Adds drag reordering to AdvancedAbstractAdapter. A TouchHelper assigned from outside starts
 * drags for ordering holders, and moveItem swaps rows in the shared items list. The touchHelper,
 * dragEnabled and ordering fields are set by callers; ContestOrderingCallback reads ordering to
 * decide whether any row may move.
 */
package app.adapter;

import app.ordering.OrderingViewHolder;
import app.touch.TouchCallback;
import app.touch.TouchHelper;

import android.app.Activity;
import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

public abstract class DragAdapter extends AdvancedAbstractAdapter {

    public TouchHelper touchHelper;

    public boolean dragEnabled;
    public boolean ordering;

    public DragAdapter(Activity activity) {
        super(activity);
    }

    public final void startDragging(OrderingViewHolder holder) {
        if (this.touchHelper != null) {
            TouchCallback callback = this.touchHelper.callback;
            RecyclerView recyclerView = this.touchHelper.recyclerView;

            // only start when the holder has drag flags
            if ((TouchCallback.convertToAbsoluteDirection(callback.getMovementFlags(holder), ViewCompat.getLayoutDirection(recyclerView)) & 16711680) != 0 && holder.a.getParent() == this.touchHelper.recyclerView) {
                TouchHelper helper = this.touchHelper;
                // The helper's offsets are zeroed so the drag starts from the row's current place.
                helper.dX = 0.0F;
                helper.dY = 0.0F;
                helper.startDrag(holder, 2);
            }
        }
    }

    /** The dragged row passed another: the two swap places (the drag helper calls this). */
    public final void moveItem(int from, int to) {
        // Out-of-range or equal positions are ignored. Only the two list entries trade places; the
        // id maps need no change because they are keyed by id, not by position.
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size() || from == to) {
            return;
        }
        Collections.swap(items, from, to);
        notifyItemMoved(from, to);
    }
}
