/*
 * Sends one queued vote for a key when run. It clears the key's scheduled update, takes the
 * pending vote out of the VoteService, marks the key in pendingKeys, and calls sendPendingVote
 * with a DispatchingResultCallback built from this runnable.
 */
package app.contest.vote;

import app.callbacks.DispatchingResultCallback;
import firebase.sync.TaskRunnable;

public final class VoteRunnable implements Runnable {
    public final VoteService voteManager;

    public final String contestId;

    public final Runnable callback;

    public VoteRunnable(
            final VoteService voteManager,
            final String contestId,
            final TaskRunnable callback
    ) {
        this.voteManager = voteManager;
        this.contestId = contestId;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (voteManager.scheduledUpdates) {
            voteManager.scheduledUpdates.remove(contestId);
        }
        final PendingVote pendingVote;
        synchronized (voteManager.pendingVotes) {
            // Taking the entry out under the lock lets only one run claim it; a second run for the
            // same key finds null and stops here.
            pendingVote = voteManager.pendingVotes.remove(contestId);
        }
        if (pendingVote == null) {
            return;
        }
        voteManager.info("Performing vote contest[%s] participant[%s] freeChange[%d] starChange[%d]",
                pendingVote.contestKey,
                pendingVote.participantKey,
                pendingVote.freeCount,
                pendingVote.paidCount
        );
        synchronized (voteManager.pendingKeys) {
            voteManager.pendingKeys.add(contestId);
        }
        voteManager.sendPendingVote(
                pendingVote,
                new DispatchingResultCallback(this, 18)
        );
    }
}
