/*
 * Binds a time slot's texts and favourite heart into one card and keeps the card's visibility tied
 * to the favourites filter. bind fills the views and starts loading the heart's state. That state
 * comes back through applyState, which records it, applies the filter again through
 * setFavouritesOnly and passes it on to listener. Any view lookup may find nothing, so each view
 * is null-checked before it is used.
 */
package app.convention.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.favourite.BelsatroFavouriteView;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.callbacks.DispatchingResultCallback;
import app.callbacks.ImageClickListener;
import app.campaign.ClickHandler;
import app.result.ResultCallback;
import app.util.StringUtils;

/**
 * A time slot's card, in the list (a row) and on the timeline (pooled, placed at startOffset with
 * cardWidth). Its heart keeps the slot a favourite; under the favourites filter only favoured
 * slots show. A tap opens the slot's article.
 */
public final class TimeslotCard extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;
    public static final int DEFAULT_ID = 0;

    public final View content;
    public final TextView titleText;
    public final TextView timeText;
    public final TextView detailText;
    public final BelsatroFavouriteView favouriteView;
    public BelsatroTimeSlotData timeSlot;
    public int startOffset;
    public int cardWidth;
    public boolean highlighted;
    public boolean favouritesOnly;
    public boolean favourite;
    /** Told the favourite state whenever it is known. */
    public ResultCallback listener;

    public TimeslotCard(@NonNull View view) {
        super(view);
        View found = view.findViewById(R.id.timeslot_content);
        // A layout without a timeslot_content child uses the root view itself as the content view.
        content = found != null ? found : view;
        titleText = view.findViewById(R.id.timeslot_title);
        timeText = view.findViewById(R.id.timeslot_time);
        detailText = view.findViewById(R.id.timeslot_detail);
        favouriteView = view.findViewById(R.id.timeslot_favourite);
        if (favouriteView != null) {
            favouriteView.setOnStatusChangedListener(new DispatchingResultCallback(this, 8));
        }
        view.setOnClickListener(new ClickHandler(this, 12));
    }

    /** Shows the slot; the venue (may be null) names the place, the search text is marked when highlighted. */
    public void bind(BelsatroTimeSlotData slot, BelsatroVenueData venue, String searchText) {
        timeSlot = slot;
        // A null slot clears the stored slot, so a tap then does nothing, but the views keep the
        // previous slot's text.
        if (slot == null) {
            return;
        }
        if (titleText != null) {
            // Bold marking is added only when the card is highlighted and there is search text;
            // the title is rendered as HTML in both cases.
            BelsatroUtil.text(titleText).html(highlighted && !StringUtils.isEmpty(searchText) ? mark(slot.getTitle(), searchText) : slot.getTitle());
        }
        if (timeText != null) {
            // A preset time text wins; otherwise the formatted start and end clock times are
            // joined as "start - end".
            timeText.setText(!StringUtils.isEmpty(slot.getTimeText()) ? slot.getTimeText()
                    : BelsatroUtil.time().formatClockTime(slot.getStart()) + " - " + BelsatroUtil.time().formatClockTime(slot.getEnd()));
        }
        if (detailText != null) {
            // The venue's name takes precedence over the slot's description.
            detailText.setText(venue != null ? venue.getTitle() : slot.getDescription());
        }
        if (favouriteView != null) {
            favouriteView.contentId = slot.getKey();
            favouriteView.contentType = "timeslot";
            // contentId and contentType must be set before loadFavouriteState, so that the lookup
            // is for this slot.
            favouriteView.loadFavouriteState();
        }
    }

    private static String mark(String text, String searchText) {
        if (text == null) {
            return null;
        }
        // The search ignores case and only the first match is wrapped. For example, "Opening Talk"
        // searched with "talk" matches at 8 and gives "Opening <b>Talk</b>", keeping the title's
        // own case.
        int at = text.toLowerCase().indexOf(searchText.toLowerCase());
        return at < 0 ? text : text.substring(0, at) + "<b>" + text.substring(at, at + searchText.length()) + "</b>" + text.substring(at + searchText.length());
    }

    public void setFavouritesOnly(boolean favouritesOnly) {
        this.favouritesOnly = favouritesOnly;
        // INVISIBLE rather than GONE keeps the card's space. Only favouritesOnly true with
        // favourite false hides the card; every other combination shows it.
        itemView.setVisibility(!favouritesOnly || favourite ? View.VISIBLE : View.INVISIBLE);
    }

    /** The heart's state (DispatchingResultCallback 8). */
    public void applyState(Boolean favourite) {
        // A null state counts as not a favourite.
        this.favourite = favourite != null && favourite;
        setFavouritesOnly(favouritesOnly);
        if (listener != null) {
            listener.onResult(this.favourite);
        }
    }

    public void onCardClick(View view) {
        // Slots without an article key ignore the tap.
        if (timeSlot != null && !StringUtils.isEmpty(timeSlot.getArticleKey())) {
            ImageClickListener.fromUri("belsatro://article/" + timeSlot.getArticleKey()).onClick(view);
        }
    }
}
