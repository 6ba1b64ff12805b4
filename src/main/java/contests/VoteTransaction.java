package contests;

import app.contest.vote.VoteService;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import io.realm.Realm;

/**
 * A refused vote (fragment.TaggedCallback onError): the participant's stored state, which the
 * refused vote never reached, is told to the vote listeners again so the views drop it.
 */
public final class VoteTransaction implements Realm.Transaction {
    public final VoteService manager;
    public final String participantKey;

    public VoteTransaction(VoteService manager, String participantKey) {
        this.manager = manager;
        this.participantKey = participantKey;
    }

    @Override
    public void execute(Realm realm) {
        BelsatroParticipantData participant = BelsatroParticipantData.getContestParticipant(realm, participantKey);
        if (participant == null) {
            return;
        }
        BelsatroContestData contest = realm.where(BelsatroContestData.class).equalTo("key", participant.getContestKey()).findFirst();
        if (contest != null) {
            manager.notifyListeners(realm, contest, participant, null, 0, 0);
        }
    }
}
