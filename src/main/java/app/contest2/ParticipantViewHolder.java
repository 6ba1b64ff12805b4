/*
 * RecyclerView holder that looks up the participant_view child once in its constructor, so binding
 * code can reuse it without repeated lookups.
 */
package app.contest2;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

public final class ParticipantViewHolder extends RecyclerView.ViewHolder {
    public final BelsatroParticipantView participantView;
    public ParticipantViewHolder(View v) {
        super(v);
        participantView = v.findViewById(R.id.participant_view);
    }
}
