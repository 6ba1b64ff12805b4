/*
 * Sets an icon's tint and activated state from a vote state when run.
 */
package app.contest.vote;

import androidx.core.content.ContextCompat;
import android.widget.ImageView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;

public final class IconTintUpdater implements Runnable {
    public final boolean activated;
    public final int paidVotes;
    public final ImageView iconView;
    public final int activeTint;
    public final int inactiveTint;

    public IconTintUpdater(boolean activated,
                    int paidVotes,
                    ImageView iconView,
                    int activeTint,
                    int inactiveTint
    ) {
        this.activated = activated;
        this.paidVotes = paidVotes;
        this.iconView = iconView;
        this.activeTint = activeTint;
        this.inactiveTint = inactiveTint;
    }

    @Override
    public void run() {
        // There are three outcomes: activated with paidVotes 2 gives the belsatro_primary color,
        // activated with paidVotes 0 gives activeTint, and not activated gives inactiveTint
        // whatever paidVotes is.
        if (activated) {
            if (paidVotes > 0) {
                BelsatroUtil.image(iconView).changeIconTint(ContextCompat.getColor(iconView.getContext(), R.color.belsatro_primary));
            } else {
                BelsatroUtil.image(iconView).changeIconTint(activeTint);
            }
        } else {
            BelsatroUtil.image(iconView).changeIconTint(inactiveTint);
        }
        // The activated flag is set after the tint in every branch, so the view's state always
        // matches the chosen color.
        iconView.setActivated(activated);
    }
}
