package app.touch;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import E0.p0_2;

import app.adapter.SelectionListener;
import app.result.ResultCallback;
import com.belsatro.studio.R;

/** The view holder base that the app's adapters and the drag-and-swipe helper share. */
public abstract class BaseViewHolder extends p0_2 {
    /** The tile's parts (belsatro_list_item_layout), set by the (View, SelectionListener, ResultCallback) constructor. */
    public SelectionListener selectionListener;
    public ResultCallback contentCallback;
    public String key;
    public String imageKey;
    public View container;
    public View button;
    public TextView titleView;
    public ImageView imageView;
    /** Played when the tile's image arrives. */
    public Animation placeholderView;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(View itemView, SelectionListener listener, ResultCallback contentCallback) {
        super(itemView);
        this.selectionListener = listener;
        this.contentCallback = contentCallback;
        container = itemView.findViewById(R.id.list_item_container);
        button = itemView.findViewById(R.id.list_item_button);
        titleView = itemView.findViewById(R.id.list_item_title);
        imageView = itemView.findViewById(R.id.list_item_image);
        placeholderView = AnimationUtils.loadAnimation(itemView.getContext(), android.R.anim.fade_in);
    }
}
