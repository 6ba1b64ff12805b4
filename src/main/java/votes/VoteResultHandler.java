/*
 * Runs after the database transaction for a vote and clears that participant's pending state in
 * the vote service, whether or not the transaction succeeded.
 */
package votes;

import app.contest.vote.PendingVote;
import app.contest.vote.VoteService;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

/** After a refused vote is rolled back (kind 4): the vote is no longer pending. */
public final class VoteResultHandler implements BelsatroRealmHelper.OnAfterTransactionListener {
    public final VoteService manager;
    public final String participantKey;
    public final PendingVote vote;
    public final int kind;

    public VoteResultHandler(VoteService manager, String participantKey, PendingVote vote, int kind) {
        this.manager = manager;
        this.participantKey = participantKey;
        this.vote = vote;
        this.kind = kind;
    }

    @Override
    public void onAfterTransaction(boolean success) {
        synchronized (manager.pendingVotes) {
            // Removes the entry only while it is still this exact vote, so a newer vote stored for
            // the same participant in the meantime is kept.
            if (manager.pendingVotes.get(participantKey) == vote) {
                manager.pendingVotes.remove(participantKey);
            }
        }
        manager.pendingKeys.remove(participantKey);
    }
}
