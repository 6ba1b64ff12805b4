/*
 * Answers, inside a Realm transaction, whether a participant can still receive a free vote in a
 * contest, returning the answer as a Boolean object.
 */
package app.contest.vote;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;

import io.realm.Realm;

public final class ParticipantVoteCheck implements BelsatroRealmHelper.BelsatroTransaction{
    public final int kind;
    public final BelsatroContestData contest;
    public final BelsatroParticipantData participant;

    public ParticipantVoteCheck(BelsatroContestData contest, BelsatroParticipantData participant, int kind) {
        this.kind = kind;
        this.contest = contest;
        this.participant = participant;
    }


    @Override
    public Object runTransaction(final Realm realm) {
        boolean canVoteFree;
        final int v = this.kind;
        BelsatroParticipantData contestParticipant = this.participant;
        BelsatroContestData contestData = this.contest;
        // Kinds 0 and 1 ask VoteService.canVoteFree directly and so expect a non-null contest and
        // participant; any other kind first returns false when either is null or the contest is
        // not running.
        switch (v) {
            case 0:
                canVoteFree = VoteService.canVoteFree(realm, contestData, contestParticipant);
                break;

            case 1:
                final int i = BelsatroVoteButton.K;
                canVoteFree = VoteService.canVoteFree(realm, contestData, contestParticipant);
                break;

            default:
                // The && chain short-circuits, so canVoteFree is never reached with a null
                // argument or a stopped contest.
                canVoteFree = (contestData != null && contestParticipant != null && contestData.isRunning()) && VoteService.canVoteFree(realm, contestData, contestParticipant);
        }
        return canVoteFree;
    }
}
