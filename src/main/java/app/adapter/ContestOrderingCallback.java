/*
 * Movement callback for the ordering list. When a dragged row is released, it restores the row's
 * saved elevation and zeroes its translation, then asks the ContestOrderingAdapter to invalidate
 * positions 100 ms later. It grants drag flags only to OrderingViewHolder rows while the adapter
 * is in ordering mode. The field is typed DragAdapter, but both methods cast it to
 * ContestOrderingAdapter, which the constructor's parameter type guarantees.
 */
package app.adapter;

import app.ordering.ContestOrderingAdapter;
import app.ordering.OrderingViewHolder;
import app.model.ResourcePool;

import E0.p0_2;
import E0.y_2;

import U.K_2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingPositionData;

import io.realm.RealmList;

public final class ContestOrderingCallback extends y_2 {

    public final DragAdapter adapter;

    public ContestOrderingCallback(ContestOrderingAdapter adapter) {
        this.adapter = adapter;
        a = -1;
    }

    @Override
    public final void a(RecyclerView recyclerView, p0_2 viewHolder) {
        View itemView = viewHolder.a;
        // The elevation saved under the item_touch_helper_previous_elevation tag is applied only
        // when it is a Float. The tag is then cleared, so the next drag starts from no saved
        // value.
        final Object originalZ = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        if (originalZ instanceof Float) {
            K_2.s(itemView, (float) originalZ);
        }
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        itemView.setTranslationX(0f);
        itemView.setTranslationY(0f);
        ContestOrderingAdapter orderingAdapter = (ContestOrderingAdapter) adapter;
        // Deferred by 100 ms through ResourcePool instead of running inside this callback.
        ResourcePool.postDelayed(() -> orderingAdapter.invalidatePositionsIfDragging(recyclerView), 100L);
    }

    @Override
    public final int d(p0_2 viewHolder) {
        int dragFlags = 0;
        if (adapter.ordering) {
            ContestOrderingAdapter orderingAdapter = (ContestOrderingAdapter) adapter;
            if (viewHolder instanceof OrderingViewHolder) {
                BelsatroContestOrderingData orderingData = orderingAdapter.ordering;
                if (orderingData != null) {
                    RealmList<BelsatroContestOrderingPositionData> positions = orderingData.getPositions();
                    int size = positions != null ? positions.size() : 0;
                    // The handle is hidden and both flags are granted when the positions outnumber
                    // visibleLimit, or when c() is at most visibleLimit. Example: with
                    // visibleLimit 5 and 3 positions, a holder whose c() is 4 gets flags 3, while
                    // one whose c() is 6 gets 0 and cannot move.
                    boolean hideHandle = size > orderingAdapter.visibleLimit || viewHolder.c() <= orderingAdapter.visibleLimit;
                    if (hideHandle) {
                        ((OrderingViewHolder) viewHolder).dragHandle.setVisibility(View.GONE);
                        dragFlags = 3;
                    }
                }
            }
        }
        // drag flags for the idle and drag states, no swipe flags
        return dragFlags << 16 | dragFlags;
    }
}
