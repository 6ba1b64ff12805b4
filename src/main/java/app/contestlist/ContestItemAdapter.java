/*
 * Recycler adapter for a contest's participants. setParticipants stores the contest and a copy of
 * the list under the list's lock but changes no rows. refresh turns each participant into an item
 * keyed by its key and reports a full data change. Each card is bound with the contest and the
 * current style.
 */
package app.contestlist;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdvancedAbstractAdapter;
import app.contest2.ParticipantViewHolder;
import app.ui.ViewInflater;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import java.util.ArrayList;
import java.util.List;

/**
 * A contest's participant cards in the card style of the selected tab (grid cards or result
 * rows); refresh() rebuilds the rows from the participants, keeping the header views.
 */
public final class ContestItemAdapter extends AdvancedAbstractAdapter {
    public BelsatroContestData contest;
    /**
     * Guarded by its own lock because it is filled and read on different calls.
     */
    public final List<BelsatroParticipantData> participants = new ArrayList<>();
    /**
     * Passed unchanged to every card's bindContest.
     */
    public String style = "default";

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(RecyclerView parent, int viewType) {
        return new ParticipantViewHolder(ViewInflater.inflate(parent, R.layout.fragment_contest_participant_item, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object data) {
        ((ParticipantViewHolder) holder).participantView.bindContest(contest, (BelsatroParticipantData) data, style);
    }

    /**
     * The rows stay as they are until refresh() is called.
     */
    public void setParticipants(BelsatroContestData contest, List<BelsatroParticipantData> list) {
        this.contest = contest;
        synchronized (participants) {
            participants.clear();
            participants.addAll(list);
        }
    }

    public void refresh() {
        clearItems();
        synchronized (participants) {
            for (BelsatroParticipantData participant : participants) {
                // The participant's key goes with each item as its second value.
                addItem(participant, participant.getKey());
            }
        }
        // A full change: every visible row is bound again.
        notifyDataSetChanged();
    }
}
