/*
 * Holder for header and loading rows. It looks up header_holder_container once, so that bindHeader
 * can swap header views into it on every bind.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.FrameLayout;

import com.belsatro.sdk.R;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    // container for the header view
    public final FrameLayout headerContainer;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        // Null when the inflated layout lacks this id; bindHeader checks for null before using it.
        headerContainer = (FrameLayout) itemView.findViewById(R.id.header_holder_container);
    }
}
