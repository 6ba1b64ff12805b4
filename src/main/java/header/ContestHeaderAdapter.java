package header;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdvancedAbstractAdapter;

/**
 * The contest header screen's list: it holds header views only (the parallax header goes in at
 * position 0), which AdvancedAbstractAdapter binds itself; it has no rows of its own.
 */
public final class ContestHeaderAdapter extends AdvancedAbstractAdapter {

    public ContestHeaderAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(RecyclerView parent, int viewType) {
        // No item rows: AdvancedAbstractAdapter puts an empty holder in place of a missing one.
        return null;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object data) {
        // Header views are bound by bindHeader; there are no item rows to bind.
    }
}
