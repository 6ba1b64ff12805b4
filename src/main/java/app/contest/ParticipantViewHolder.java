/*
 * Holds a participant row's views, which ParticipantAdapter looks up when creating the row and
 * fills when binding.
 */
package app.contest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ParticipantViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView titleView, countView;
    public View divider;

    public ParticipantViewHolder(View view) {
        super(view);
    }
}
