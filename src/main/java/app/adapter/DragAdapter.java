package app.adapter;

import app.ordering.OrderingViewHolder;

import android.app.Activity;
import androidx.recyclerview.widget.ItemTouchHelper;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DragAdapter extends AdvancedAbstractAdapter {

    public ItemTouchHelper touchHelper;

    public boolean dragEnabled;
    public boolean ordering;

    public DragAdapter(Activity activity) {
        super(activity);
    }

    public final void startDragging(OrderingViewHolder holder) {
        // ItemTouchHelper starts a drag only for a holder of its RecyclerView with drag flags.
        if (this.touchHelper != null) {
            this.touchHelper.startDrag(holder);
        }
    }
}
