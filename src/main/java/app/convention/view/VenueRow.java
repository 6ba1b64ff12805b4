package app.convention.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.R;

/**
 * A venue's two views: its row in the venue column (logo, name, the click target) and its detail
 * row beside the timeline; the row in the column gives the height of the venue's time-slot cards.
 */
public final class VenueRow {
    public final View view;
    public final View detailView;
    public final ImageView logo;
    public final TextView nameText;
    public final TextView subtitleText;
    public final View clickTarget;
    public final View column;

    public VenueRow(View venue, View detail) {
        this.view = venue;
        this.detailView = detail;
        logo = venue.findViewById(R.id.venue_logo);
        nameText = venue.findViewById(R.id.venue_name);
        clickTarget = venue.findViewById(R.id.venue_click_target);
        subtitleText = detail.findViewById(R.id.venue_subtitle);
        column = venue;
    }
}
