package E0;

import androidx.recyclerview.widget.RecyclerView;

import app.touch.TouchCallback;

/**
 * The drag helper's callback (app.touch.TouchCallback) under the minified name that
 * ContestOrderingCallback extends: d(holder) gives the movement flags, a(recyclerView, holder)
 * puts a released row back. Holders that are not p0_2 (header rows) neither move nor need it.
 */
public abstract class y_2 extends TouchCallback {
    /** The cached drag-scroll speed; -1 until it is read again. */
    public int a = -1;

    public abstract void a(RecyclerView recyclerView, p0_2 viewHolder);

    public abstract int d(p0_2 viewHolder);

    @Override
    public final int getMovementFlags(RecyclerView.ViewHolder viewHolder) {
        return viewHolder instanceof p0_2 ? d((p0_2) viewHolder) : 0;
    }

    @Override
    public final void onSwiped(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof p0_2) {
            a(recyclerView, (p0_2) viewHolder);
        }
    }
}
