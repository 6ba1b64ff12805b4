/*
 * Receives the result of a free-vote check and sends a vote through VoteService. A Boolean.TRUE
 * result sends a vote with the last flag false; anything else sends one with the flag true, but
 * only when fallback is set.
 */
package app.contest.binding;

import app.result.ResultCallback;
import app.contest.vote.VoteService;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

public final class VoteCallback implements ResultCallback {

    public final BelsatroContestData contest;
    public final BelsatroParticipantData participant;
    public final boolean fallback;

    public VoteCallback(BelsatroContestData contest, BelsatroParticipantData participant, boolean fallback) {
        this.contest = contest;
        this.participant = participant;
        this.fallback = fallback;
    }

    @Override
    public void onResult(Object canVoteFreeAgain) {
        // Null, false or any non-Boolean result counts as not free; with fallback false such a
        // result sends nothing.
        if (Boolean.TRUE.equals(canVoteFreeAgain)) {
            VoteService.getInstance().sendVoteAsync(contest.getKey(), participant.getKey(), null, false);
        } else {
            if (fallback)
                VoteService.getInstance().sendVoteAsync(contest.getKey(), participant.getKey(), null, true);
        }
    }
}
