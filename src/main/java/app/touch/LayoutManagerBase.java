package app.touch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView child's adapter position as laid out. */
public final class LayoutManagerBase {
    private LayoutManagerBase() {
    }

    public static int getPosition(View child) {
        return ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
    }
}
