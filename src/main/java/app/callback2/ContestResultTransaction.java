package app.callback2;

import app.contest.vote.VoteListener;
import app.contest.vote.VoteService;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import io.realm.Realm;

/**
 * Kind 2: the ratings were sent; the vote listeners of the contest and participant (and the given
 * listener) hear the stored state again, so the results show.
 */
public final class ContestResultTransaction implements Realm.Transaction {
    public final VoteService voteService;
    public final String contestKey;
    public final String participantKey;
    public final VoteListener listener;
    public final int kind;

    public ContestResultTransaction(VoteService voteService, String contestKey, String participantKey, VoteListener listener, int kind) {
        this.voteService = voteService;
        this.contestKey = contestKey;
        this.participantKey = participantKey;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        BelsatroContestData contest = BelsatroContestData.getContest(realm, contestKey);
        if (contest != null) {
            voteService.notifyListeners(realm, contest, BelsatroParticipantData.getContestParticipant(realm, participantKey), listener, 0, 0);
        }
    }
}
