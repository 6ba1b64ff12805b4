/*
 * Gives each cell of a RecyclerView grid the offsets that make every gap between cells equal to
 * spacing. A cell's column comes from its adapter position modulo spanCount, and integer division
 * splits each gap between the two cells beside it. Only the outer-edges mode pads the grid's outer
 * sides and bottom.
 */
package app.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid of spanCount columns. include 2 also pads the outer
 * edges of the grid; include 1 leaves them flush.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean outerEdges;

    public GridSpacingDecoration(int spanCount, float spacing, int include) {
        // At least one column, so the modulo and divisions below never divide by zero.
        this.spanCount = Math.max(1, spanCount);
        this.spacing = Math.round(spacing);
        this.outerEdges = include == 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets of its own.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (outerEdges) {
            // For 3 columns and spacing 12, columns 0, 1, 2 get left/right 12/4, 8/8, 4/12, so
            // each inner gap is 4 + 8 = 12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.top = position < spanCount ? spacing : 0;
            outRect.bottom = spacing;
        } else {
            // Flush mode with 3 columns and spacing 12 gives 0/8, 4/4, 8/0. The top row gets no
            // top offset.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.top = position >= spanCount ? spacing : 0;
        }
    }
}
