package app.contest2;

import E0.p0_2;

import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

/**
 * Holds the participant view found by R.id.participant_view in the item layout.
 */
public final class ParticipantViewHolder extends p0_2 {
    public final BelsatroParticipantView participantView;
    public ParticipantViewHolder(View v) {
        super(v);
        participantView = v.findViewById(R.id.participant_view);
    }
}
