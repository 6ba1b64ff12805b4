/*
 * Applies a zero vote change in a given mode to a participant inside a Realm transaction, and
 * separately sets that mode on an entry object through invoke. execute needs owner to be a
 * VoteService and both ids to be Strings, as the second constructor stores them. When either
 * record is missing, it logs and dispatches error 452 with no result handler.
 */
package app.contest.vote;

import app.core.AppContext;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import io.realm.Realm;

import j4.A0_2;

import k4.u_2;

public final class StarVoteTransaction implements Realm.Transaction, b5.k_2 {
    public final Object owner;
    public final int mode;
    public final Object participantId;
    public final Object contestId;

    public StarVoteTransaction(
            final int mode,
            final A0_2 participantId,
            final A0_2 contestId,
            k4.b_2 owner) {
        this.owner = owner;
        this.mode = mode;
        this.participantId = participantId;
        this.contestId = contestId;
    }

    public StarVoteTransaction(
            VoteService owner,
            final String participantId,
            final String contestId,
            final int mode
    ) {
        this.owner = owner;
        this.participantId = participantId;
        this.contestId = contestId;
        this.mode = mode;
    }

    @Override
    public void execute(final Realm realm) {
        final VoteService ratingManager = (VoteService) owner;
        String participantId = (String) this.participantId;
        String contestId = (String) this.contestId;
        BelsatroParticipantData contestParticipant = BelsatroParticipantData.getContestParticipant(realm, participantId);
        BelsatroContestData contest = BelsatroContestData.getContest(realm, contestId);
        if (contestParticipant != null && contest != null) {
            // The logged value is always FALSE, whatever the mode is.
            ratingManager.debug("onStarVoteChange[%s]: %s", contestParticipant.getTitle(), Boolean.FALSE);
            // The vote amount is 0 and the listener is null, so only the mode and the final true
            // flag set this call apart from the one VoteTransaction makes.
            ratingManager.applyVote(realm, contest, contestParticipant, 0, mode, null, true);
        } else {
            if (contest == null) {
                ratingManager.logError("Contest[%s] data is null", contestId);
            }
            if (contestParticipant == null) {
                ratingManager.logError("Contest[%s] participant is null", contestId);
            }
            VoteService.dispatchVoteResult(realm, contest, contestParticipant, null,
                    ratingManager.createErrorJson(452, AppContext.getString(R.string.contest_not_running), ""));
        }
    }

    @Override
    public void invoke(Object obj) {
        u_2 entry = (u_2) ((k4.c_2) obj);
        // Mode 1 also sets u to true; any other mode only sets k, leaving u as it was.
        if (mode == 1) {
            entry.u = true;
        }
        entry.k = mode;
    }
}
