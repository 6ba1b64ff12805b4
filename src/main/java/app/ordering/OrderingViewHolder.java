package app.ordering;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.touch.BaseViewHolder;
import com.belsatro.studio.R;

/** A participant row of the ordering list: rank number, image, title and the drag handle. */
public final class OrderingViewHolder extends BaseViewHolder {
    public final TextView numberView;
    public final View dragHandle;

    public OrderingViewHolder(View itemView) {
        super(itemView);
        numberView = (TextView) itemView.findViewById(R.id.ordering_number);
        titleView = (TextView) itemView.findViewById(R.id.ordering_title);
        imageView = (ImageView) itemView.findViewById(R.id.ordering_image);
        dragHandle = itemView.findViewById(R.id.ordering_drag_handle);
    }
}
