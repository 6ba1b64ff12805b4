/*
 * A list adapter that inflates one timeslot card per item. It binds each slot together with its
 * venue, looked up by venue id, plus the current search query and highlight flag.
 */
package app.convention.view;

import app.ui.ViewInflater;

import app.adapter.AdvancedAbstractAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;



import java.util.ArrayList;
import java.util.HashMap;

public final class ConventionTimeSlotAdapter extends AdvancedAbstractAdapter {
    /**
     * ConventionViewTask iterates this list as BelsatroVenueData, in order, when it groups slots
     * by venue.
     */
    public final ArrayList timeSlots = new ArrayList<>();
    public final HashMap venues = new HashMap<>();
    public String searchQuery;
    public boolean highlighted = false;

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(RecyclerView recyclerView, int i) {
        return new TimeslotCard(ViewInflater.inflate(recyclerView, R.layout.convention_timeslot_list_card, recyclerView, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder baseViewHolder, int position, Object object) {
        TimeslotCard card = (TimeslotCard) baseViewHolder;
        BelsatroTimeSlotData timeSlot = (BelsatroTimeSlotData) object;
        // The highlight flag is set before the null check, so even a card with a null item carries
        // the adapter's current flag.
        card.highlighted = highlighted;
        if (timeSlot != null) {
            String id = timeSlot.getVenueID();
            card.bind(timeSlot, (BelsatroVenueData) venues.get(id), searchQuery);
        }
    }
}
