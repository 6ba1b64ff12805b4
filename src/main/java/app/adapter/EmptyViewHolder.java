package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The holder of a row that has no view of its own. */
public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
