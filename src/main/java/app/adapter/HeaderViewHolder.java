package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.FrameLayout;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    // container for the header view
    public final FrameLayout headerContainer;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        headerContainer = (FrameLayout) itemView.findViewById(2131362874);
    }
}
