/*
 * Handles one free vote or vote removal for a participant inside a Realm transaction. It checks,
 * in order, that the contest and participant exist, that the user may vote, that the contest is
 * running, and that free votes allow the change; each failed check dispatches a result or simply
 * returns. Only when every check passes does it call applyVote with +1 or -1, after which an added
 * vote may open the contest's shop.
 */
package app.contest.vote;

import android.text.TextUtils;

import app.sdk.MultiplexCallback;

import app.core.AppContext;
import app.core.UserSession;

import app.model.ResourcePool;

import app.countdown.CountdownFinishListener;

import ui.LoginHandler;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import io.realm.Realm;

import org.json.JSONObject;

public final class VoteTransaction implements Realm.Transaction {
    public final VoteService voteManager;

    public final String participantId;

    public final String contestId;

    /**
     * This is always null, since the constructor sets it so; every dispatchVoteResult call here
     * passes that null handler.
     */
    public final MultiplexCallback resultHandler;

    public final boolean removeVote;

    public final VoteListener pendingListener;


    public VoteTransaction(
            VoteService voteManager,
            String participantId,
            String contestId,
            boolean removeVote,
            VoteListener pendingListener

    ) {
        this.voteManager = voteManager;
        this.participantId = participantId;
        this.contestId = contestId;
        this.resultHandler = null;
        this.removeVote = removeVote;
        this.pendingListener = pendingListener;
    }

    @Override
    public void execute(final Realm realm) {
        BelsatroParticipantData contestParticipant = BelsatroParticipantData.getContestParticipant(realm, participantId);
        BelsatroContestData contest = BelsatroContestData.getContest(realm, contestId);
        // Each missing record is logged separately, then one error 452 with the
        // contest_not_running text is dispatched.
        if (contestParticipant == null || contest == null) {
            if (contest == null) {
                voteManager.logError("Contest[%s] data is null", contestId);
            }
            if (contestParticipant == null) {
                voteManager.logError("Contest[%s] participant is null", contestId);
            }
            VoteService.dispatchVoteResult(realm, contest, contestParticipant, resultHandler,
                    voteManager.createErrorJson(452, AppContext.getString(R.string.contest_not_running), ""));
            return;
        }
        BelsatroContestConfig contestConfig = contest.getContestConfig();
        // Not signed in, or an anonymous user in a contest without anonymous voting
        boolean loginRequired = !AppContext.instance.userSession.isLoggedIn()
                || (!contestConfig.isAnonymousVoting() && UserSession.isAnonymous());
        if (loginRequired) {
            // Without a login handler, the transaction just returns; with one, it dispatches a
            // null error and posts a CountdownFinishListener with the handler.
            if (voteManager.loginHandler != null) {
                VoteService.dispatchVoteResult(realm, contest, contestParticipant, resultHandler, null);
                LoginHandler loginHandler = voteManager.loginHandler;
                contest.getKey();
                ResourcePool.post(new CountdownFinishListener(loginHandler, 14));
            }
            return;
        }
        voteManager.debug("onVote[%s]: %s", contestParticipant.getTitle(), removeVote);
        if (!contest.isRunning()) {
            VoteService.dispatchVoteResult(realm, contest, contestParticipant, resultHandler,
                    voteManager.createErrorJson(452, AppContext.getString(R.string.contest_not_running), ""));
            return;
        }
        JSONObject error = null;
        // Adding a vote needs a free vote left according to canVoteFree; removing one needs at
        // least one free vote already on this participant.
        if (!removeVote) {
            if (!VoteService.canVoteFree(realm, contest, contestParticipant)) {
                voteManager.debug("Not enough free votes to vote[%d]", 1);
                // Contests that allow paid votes get error 449 with the get_more_votes text; all
                // others get 450 with the vote_limit_reached text.
                if (contest.isPaidVoteAllowed()) {
                    error = voteManager.createErrorJson(449, AppContext.getString(R.string.vote_error_title), AppContext.getString(R.string.get_more_votes));
                } else if (contest.isRemoveVoteAllowed()) {
                    error = voteManager.createErrorJson(450, AppContext.getString(R.string.vote_error_title), AppContext.getString(R.string.vote_limit_reached));
                } else {
                    error = voteManager.createErrorJson(450, AppContext.getString(R.string.vote_error_title), AppContext.getString(R.string.vote_limit_reached));
                }
            }
        } else if (contestParticipant.getVoteCountData().getMyVotes().getFreeCount() < 1) {
            voteManager.debug("Not enough free votes on participant to remove");
            // This empty object has no error_code, so a removal with no free votes stops below
            // without logging or dispatching anything.
            error = new JSONObject();
        }
        if (error != null) {
            if (error.has("error_code")) {
                voteManager.logError("Voting FREE not ok: %s", error.toString());
                VoteService.dispatchVoteResult(realm, contest, contestParticipant, resultHandler, error);
                // Only a 449 error opens the shop, and only when the contest has a shop key and
                // its skin type is not one_vs_one.
                if (449 == error.optInt("error_code") && !TextUtils.isEmpty(contest.getShopKey())
                        && !"one_vs_one".equals(contest.getSkinType())) {
                    VoteService.openShop(contest, contestParticipant);
                }
            }
            return;
        }
        // removeVote true applies -1 and false applies +1, both in mode 0 with the pending
        // listener.
        voteManager.applyVote(realm, contest, contestParticipant, removeVote ? -1 : 1, 0, pendingListener, false);
        // This is checked after applyVote in the same transaction, so canVoteFree is asked again
        // once the vote is applied; the shop opens only for an added vote, with a shop key, no
        // free vote left, shouldOfferShop true and a skin type other than one_vs_one.
        if (!removeVote && !TextUtils.isEmpty(contest.getShopKey())
                && !VoteService.canVoteFree(realm, contest, contestParticipant)
                && VoteService.shouldOfferShop(contest, contestParticipant)
                && !"one_vs_one".equals(contest.getSkinType())) {
            VoteService.openShop(contest, contestParticipant);
        }
    }
}
