/*
 * A Runnable that restyles one vote button (icon, count label and container) for one of three
 * states: selected, active, or neither. Selected and active both show the label, tint the icon and
 * raise the container to full alpha. They differ only in tint colour and in which vote, max and
 * total values feed the label. The third state hides the label, lowers the elevation to a spacing
 * dimension, makes the container fully transparent and disables the icon. All fields are fixed in
 * the constructor, so each run applies the same snapshot.
 */
package app.contest2;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;

public final class VoteStateUpdater implements Runnable {
    public final ImageView icon;
    public final boolean selected;
    public final TextView label;
    /**
     * voteCount, maxVotes and totalVotes feed the selected label; secondaryVotes, secondaryMax and
     * secondaryTotal play the same roles in the active state.
     */
    public final int voteCount;
    public final int maxVotes;
    public final int totalVotes;
    public final View container;
    public final boolean active;
    public final int secondaryVotes;
    public final int secondaryMax;
    /**
     * Read only in the third state: a value above zero chooses the primary tint.
     */
    public final int finishedCount;
    public final int secondaryTotal;

    public VoteStateUpdater(ImageView icon,
                     boolean selected,
                     TextView label,
                     int voteCount,
                     int maxVotes,
                     int unused,
                     int totalVotes,
                     View container,
                     boolean active,
                     int secondaryVotes,
                     int secondaryMax,
                     int finishedCount,
                     int secondaryTotal) {
        this.icon = icon;
        this.selected = selected;
        this.label = label;
        this.voteCount = voteCount;
        this.maxVotes = maxVotes;
        this.totalVotes = totalVotes;
        this.container = container;
        this.active = active;
        this.secondaryVotes = secondaryVotes;
        this.secondaryMax = secondaryMax;
        this.finishedCount = finishedCount;
        this.secondaryTotal = secondaryTotal;
    }

    @Override
    public final void run() {
        // The icon is enabled first, and only the third branch disables it again at its end.
        icon.setEnabled(true);
        if (selected) {
            label.setVisibility(View.VISIBLE);
            // Both counts negative shows the hidden-count text; otherwise a positive total is
            // shown formatted unless the vote count is exactly 1; otherwise the label is emptied.
            // E.g. voteCount 0 with total 42 shows 42, voteCount 1 shows nothing, and voteCount -1
            // with maxVotes 5 and total 10 shows 10.
            if (voteCount < 0 && maxVotes < 0) {
                label.setText(R.string.vote_count_hidden);
            } else if (totalVotes > 0 && voteCount != 1) {
                BelsatroUtil.text(label).formatNumber(totalVotes);
            } else {
                label.setText(null);
            }
            int iconColor = ContextCompat.getColor(icon.getContext(), R.color.vote_button_tint);
            BelsatroUtil.image(icon).changeIconTint(iconColor);
            BelsatroUtil.view(container)
                    .changeViewElevation(container.getResources().getDimensionPixelSize(R.dimen.elevation_raised))
                    .changeViewAlpha(1.0f);
            // Returning here keeps the selected styling from being overwritten by the branches
            // below.
            return;
        }
        if (active) {
            label.setVisibility(View.VISIBLE);
            // The same label rule as the selected state, applied to the secondary values.
            if (secondaryVotes < 0 && secondaryMax < 0) {
                label.setText(R.string.vote_count_hidden);
            } else if (secondaryTotal > 0 && secondaryVotes != 1) {
                BelsatroUtil.text(label).formatNumber(secondaryTotal);
            } else {
                label.setText(null);
            }
            int iconColor = ContextCompat.getColor(icon.getContext(), R.color.belsatro_primary);
            BelsatroUtil.image(icon).changeIconTint(iconColor);
            BelsatroUtil.view(container)
                    .changeViewElevation(container.getResources().getDimensionPixelSize(R.dimen.elevation_raised))
                    .changeViewAlpha(1.0f);
        } else {
            // A positive finishedCount tints the disabled icon with the primary colour; zero or
            // less uses the plain button tint.
            if (finishedCount > 0) {
                int iconColor = ContextCompat.getColor(icon.getContext(), R.color.belsatro_primary);
                BelsatroUtil.image(icon).changeIconTint(iconColor);
            } else {
                int iconColor = ContextCompat.getColor(icon.getContext(), R.color.vote_button_tint);
                BelsatroUtil.image(icon).changeIconTint(iconColor);
            }
            label.setVisibility(View.GONE);
            BelsatroUtil.view(container)
                    .changeViewElevation(container.getResources().getDimensionPixelSize(R.dimen.spacing_medium))
                    .changeViewAlpha(0.0f);
            icon.setEnabled(false);
        }
    }
}
