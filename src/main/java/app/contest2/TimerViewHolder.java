/*
 * RecyclerView holder for item_time rows. The create factory inflates the row, wires the
 * CircleTimer's finish listener to a TaskRunnable (mode 9) that holds this holder, and looks up
 * the other views. The plain constructor only calls super, so a holder built directly has every
 * view field null.
 */
package app.contest2;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.image.BelsatroImageView;
import com.belsatro.sdk.util.view.time.CircleTimer;

import firebase.sync.TaskRunnable;

public final class TimerViewHolder extends RecyclerView.ViewHolder {
    public BelsatroImageView imageView;
    public CircleTimer timer;
    public View dividerView;
    public TextView subtitleView;
    public TextView titleView;
    public static TimerViewHolder create(Context ctx, ViewGroup parent) {
        // The parent supplies layout parameters, but the row is not attached, since RecyclerView
        // attaches rows itself.
        View v = LayoutInflater.from(ctx).inflate(R.layout.item_time, parent, false);
        TimerViewHolder holder = new TimerViewHolder(v);
        holder.timer = (CircleTimer)v.findViewById(R.id.circle_timer);
        // The listener is registered before the other views are assigned, but all fields are set
        // before create returns.
        holder.timer.setOnTimerFinishesListener(new TaskRunnable(holder, 9));
        holder.imageView = (BelsatroImageView)v.findViewById(R.id.image_view);
        holder.titleView = (TextView)v.findViewById(R.id.title_view);
        holder.dividerView = v.findViewById(R.id.divider_view);
        holder.subtitleView = (TextView)v.findViewById(R.id.subtitle_view);
        return holder;
    }

    public TimerViewHolder(View v) {
        super(v);
    }
}
