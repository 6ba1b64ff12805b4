/*
 * Adds a spacing gap above each list row after the first, sized from the item_spacing_50
 * dimension.
 */
package recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;

/** Vertical gap between list rows (item_spacing_50), none above the first row. */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public ItemSpacingDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.item_spacing_50);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Positions 0 and -1 (a view with no adapter position) get no top offset; only the top
        // edge is set.
        outRect.top = parent.getChildAdapterPosition(view) > 0 ? spacing : 0;
    }
}
