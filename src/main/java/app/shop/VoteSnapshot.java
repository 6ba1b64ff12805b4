/*
 * Keeps the paid-vote baseline for one participant: myVotes is fixed at construction, while reload
 * reads the participant again from the realm database by key and stores its current votes in
 * currentVotes.
 */
package app.shop;

import app.datastore.DataTransaction;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

public final class VoteSnapshot {

    public final String participantKey;

    public final BelsatroMyVotes myVotes;

    public BelsatroMyVotes currentVotes;

    public VoteSnapshot(String participantKey, BelsatroMyVotes votes) {
        this.participantKey = participantKey;
        this.myVotes = votes;
    }

    public final void reload() {
        String participantKey = this.participantKey;
        // Each call runs a fresh read, so currentVotes reflects the database at the moment of the
        // call, and repeated calls replace it.
        BelsatroParticipantData participant = (BelsatroParticipantData) BelsatroRealmHelper.read(new DataTransaction(participantKey, 23)).getData();
        BelsatroMyVotes myVotes = null;
        if (participant != null){
            myVotes = participant.getVoteCountData().getMyVotes();
        }
        // Never leaves currentVotes null; a missing participant or missing votes gives an empty
        // BelsatroMyVotes.
        this.currentVotes = myVotes == null ? new BelsatroMyVotes() : myVotes;
    }
}
