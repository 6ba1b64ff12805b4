package app.ordering;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.AdapterItem;
import app.adapter.DragAdapter;
import app.core.AppContext;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import images.ContestImageLoader;
import com.belsatro.studio.R;

/**
 * The participants of an ordering contest in the user's order. The progress header row splits
 * the list: the rows above it are ranked (1, 2, …), the rows below are not yet. Rows are dragged
 * by their handle (DragAdapter.startDragging).
 */
public final class ContestOrderingAdapter extends DragAdapter {
    public String contestKey;
    /** The contest's ordering config (its positions and their style). */
    public BelsatroContestOrderingData ordering;
    public View headerView;
    public TextView headerTitle;
    /** Adapter position of the header row, i.e. how many participants are ranked. */
    public int selectedPosition;
    /** Positions that take a rank: the ordering's position count. */
    public int visibleLimit;

    public ContestOrderingAdapter(Activity activity) {
        super(activity);
    }

    /** Rows may be dragged while the ordering is open (DragAdapter's ordering flag). */
    public void setOrderingEnabled(boolean enabled) {
        super.ordering = enabled;
        dragEnabled = enabled;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(RecyclerView parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contest_ordering, parent, false);
        return new OrderingViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object data) {
        OrderingViewHolder row = (OrderingViewHolder) holder;
        BelsatroParticipantData participant = (BelsatroParticipantData) data;
        // Rows above the header carry their rank; the others have none yet.
        row.numberView.setText(position < headerPosition() ? String.valueOf(position + 1) : "");
        row.titleView.setText(participant.getTitle() != null ? Html.fromHtml(participant.getTitle()) : "");
        ContestImageLoader.load(participant).into(row.imageView);
        row.dragHandle.setVisibility(dragEnabled ? View.VISIBLE : View.GONE);
        row.dragHandle.setOnTouchListener((view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                startDragging(row);
            }
            return false;
        });
    }

    /** The header row's adapter position (the item count when it is not in the list). */
    public int headerPosition() {
        if (headerView != null) {
            String headerId = String.valueOf(headerView.hashCode());
            for (int index = 0; index < items.size(); index++) {
                if (headerId.equals(items.get(index).id)) {
                    return index;
                }
            }
        }
        return items.size();
    }

    /** The keys of the ranked participants, best first. */
    public ArrayList<String> getOrderedKeys() {
        ArrayList<String> keys = new ArrayList<>();
        int limit = headerPosition();
        for (int index = 0; index < limit; index++) {
            AdapterItem item = items.get(index);
            if (!item.header) {
                keys.add(item.id);
            }
        }
        return keys;
    }

    /**
     * After a row was released: the ranks follow the header's new place, the header tells how
     * many positions are left, and the rows are drawn again (not during a layout pass).
     */
    public void invalidatePositionsIfDragging(RecyclerView recyclerView) {
        if (recyclerView.isComputingLayout()) {
            return;
        }
        selectedPosition = headerPosition();
        if (headerTitle != null) {
            int positions = ordering != null && ordering.getPositions() != null ? ordering.getPositions().size() : 0;
            headerTitle.setText(AppContext.getString(R.string.app_contest_ordering_status_message, Math.max(0, positions - selectedPosition)));
            headerTitle.setVisibility(selectedPosition == 0 ? View.VISIBLE : View.GONE);
        }
        e();
    }
}
