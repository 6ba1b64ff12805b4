package app.adapter;

import E0.p0_2;

import android.view.View;
import android.widget.FrameLayout;

public final class HeaderViewHolder extends p0_2 {

    // container for the header view
    public final FrameLayout headerContainer;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        headerContainer = (FrameLayout) itemView.findViewById(2131362874);
    }
}
