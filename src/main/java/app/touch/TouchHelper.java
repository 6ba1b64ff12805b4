package app.touch;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drag-and-swipe helper's state that its long-press listener and recover animations share
 * (the ItemTouchHelper role; library code left in the first commit): the callback and the
 * RecyclerView, the pointer and start point of a drag, the selected item view and the swiped views
 * still waiting for their removal.
 */
public final class TouchHelper {
    public final TouchCallback callback;
    public final RecyclerView recyclerView;
    /** Item views swiped away whose removal is still to come. */
    public final List<View> recoverAnimations = new ArrayList<>();
    public View selectedView;
    public int actionState;
    public int activePointerId = -1;
    public float initialX;
    public float initialY;
    public float dX;
    public float dY;

    public TouchHelper(TouchCallback callback, RecyclerView recyclerView) {
        this.callback = callback;
        this.recyclerView = recyclerView;
    }

    /** The item view under the event: the selected one first, else the RecyclerView's child there. */
    public View findChildView(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        View selected = selectedView;
        if (selected != null && x >= selected.getX() && x <= selected.getX() + selected.getWidth()
                && y >= selected.getY() && y <= selected.getY() + selected.getHeight()) {
            return selected;
        }
        return recyclerView.findChildViewUnder(x, y);
    }

    /** Starts dragging (or swiping) the holder's view: it is selected and lifted above the others. */
    public void startDrag(BaseViewHolder holder, int state) {
        actionState = state;
        holder.setIsRecyclable(false);
        select(holder.itemView);
        TouchCallback.applyTranslation(recyclerView, holder, dX, dY, true);
    }

    /** Makes the view the selected one (null: none) and redraws the list. */
    public void select(View view) {
        selectedView = view;
        recyclerView.invalidate();
    }
}
