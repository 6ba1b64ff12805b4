/*
 * RecyclerView adapter whose rows are all of one kind, chosen by viewType at construction:
 * navigation buttons, status lines or contest participants. The untyped payload field feeds both
 * methods. For navigation rows it is the click listener given to each holder, and for status rows
 * the ResultCallback. For participant rows it is the contest data bound next to each row's
 * participant. It has to be set before holders are created or bound.
 */
package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdvancedAbstractAdapter;
import app.contest2.ParticipantViewHolder;
import app.result.ResultCallback;
import app.status.StatusViewHolder;
import app.toolbar.ButtonConfig;
import app.ui.ViewInflater;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

public final class ContentAdapter extends AdvancedAbstractAdapter {

    /*package*/ static final int TYPE_NAVIGATION = 0;
    /*package*/ static final int TYPE_STATUS = 1;

    public Object payload;
    /**
     * 0 and 1 match the constants above; any other value gives participant rows.
     */
    public final int viewType;

    public ContentAdapter(int viewType) {
        super();
        this.viewType = viewType;
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(RecyclerView parent, int type) {
        // The per-position type argument is ignored; every row uses the adapter-wide viewType.
        switch (viewType) {
            case TYPE_NAVIGATION:
                return new NavigationViewHolder(ViewInflater.inflate(
                        parent,
                        R.layout.fragment_contest_navigation_item,
                        parent, false), (View.OnClickListener) payload);
            case TYPE_STATUS:
                return new StatusViewHolder(ViewInflater.inflate(
                        parent,
                        R.layout.fragment_contest_status_item,
                        parent, false), (ResultCallback) payload);
            default:
                return new ParticipantViewHolder(ViewInflater.inflate(
                        parent,
                        R.layout.fragment_contest_participant_item,
                        parent, false));
        }
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, int position, Object object) {
        // Each item must fit the holder kind, otherwise the cast throws ClassCastException: a
        // ButtonConfig for navigation, a String for status, a BelsatroParticipantData for
        // participants.
        switch (viewType) {
            case TYPE_NAVIGATION:
                ((NavigationViewHolder) holder).navigationView.setButtonConfig((ButtonConfig) object);
                break;
            case TYPE_STATUS:
                ((StatusViewHolder) holder).textView.setText((String) object);
                break;
            default:
                ((ParticipantViewHolder) holder).participantView.bindContest(
                        (BelsatroContestData) payload, (BelsatroParticipantData) object, "poll_text");
                break;
        }
    }
}
