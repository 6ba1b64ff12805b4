package participantviews;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

/** A list that shows participants: a loaded participant replaces the row under its key. */
public interface ParticipantListAdapter {
    void updateParticipant(BelsatroParticipantData participant, String participantKey);
}
