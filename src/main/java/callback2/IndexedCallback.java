/*
 * Handles a refused rating in three steps. It logs the participant key and status, then resets
 * that participant's local rating in a blocking Realm transaction. Last, it asks VoteService to
 * read the contest and pass an error JSON built from the status to the pending vote's callback.
 */
package callback2;

import app.contest.vote.PendingVote;
import app.contest.vote.ResetRatingTransaction;
import app.contest.vote.VoteService;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import web.core.ErrorRetryListener;

/**
 * Kind 22: a rating the backend refused. The local rating is reset and the vote result callback
 * hears the error.
 */
public final class IndexedCallback implements ErrorRetryListener {
    public final int kind;
    public final VoteService voteService;
    public final PendingVote pendingVote;

    public IndexedCallback(int kind, VoteService voteService, PendingVote pendingVote) {
        this.kind = kind;
        this.voteService = voteService;
        this.pendingVote = pendingVote;
    }

    @Override
    public void onError(int status) {
        voteService.warn("Rating not sent p[%s]: %d", pendingVote.participantKey, status);
        ResetRatingTransaction reset = new ResetRatingTransaction(voteService, pendingVote.participantKey);
        // This runs synchronously, so the reset is written before the read below starts. The reset
        // object also serves as its own error listener.
        BelsatroRealmHelper.transaction(reset).onError(reset).runTransactionSync();
        voteService.readContestAsync(pendingVote.participantKey, voteService.createErrorJson(status, "", ""), pendingVote.callback);
    }
}
