/*
 * A FrameLayout that exposes public slots for a badge, avatar, title, subtitle, icon and time
 * view. The constructor only calls super, so every slot stays null until something assigns it.
 */
package app.contest2;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.util.view.time.TimeView;

public final class ContestCellLayout extends FrameLayout {
    public ImageView badgeView;
    public ImageView avatarView;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
    public TimeView timeView;
    public ContestCellLayout(Context ctx) {
        super(ctx);
    }
}
