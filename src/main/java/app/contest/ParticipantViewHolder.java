package app.contest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.touch.BaseViewHolder;

/**
 * Holds one participant row's views. ParticipantAdapter assigns the fields after inflation, not
 * this constructor.
 */
public final class ParticipantViewHolder extends BaseViewHolder {

    public ImageView image;
    public TextView titleView, countView;
    public View divider;

    public ParticipantViewHolder(View view) {
        super(view);
    }
}
