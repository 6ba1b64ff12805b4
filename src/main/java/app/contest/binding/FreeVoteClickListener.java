/*
 * Handles a tap by queuing a DispatchRunnable on a background thread, but only when confirm was
 * set; with confirm false a click does nothing. The runnable gets the contest, the participant and
 * a VoteCallback built from the same pair and isFree, so the callback decides from the result it
 * receives whether a vote is sent.
 */
package app.contest.binding;

import app.model.ResourcePool;
import emoji.compat.DispatchRunnable;

import android.view.View;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

public final class FreeVoteClickListener implements View.OnClickListener {
    public final BelsatroContestData contest;
    public final BelsatroParticipantData participant;
    /**
     * Only passed on to VoteCallback as its fallback flag; it does not affect whether the
     * background request is made.
     */
    public final boolean isFree;
    public final boolean confirm;

    public FreeVoteClickListener(boolean confirm, final BelsatroContestData contest, final BelsatroParticipantData participant, boolean free) {
        this.confirm = confirm;
        this.contest = contest;
        this.participant = participant;
        this.isFree = free;
    }

    @Override
    public void onClick(final View view) {
        if (confirm) {
            VoteCallback voteCountCallback = new VoteCallback(contest, participant, isFree);
            ResourcePool.runInBackground(new DispatchRunnable(contest, participant, voteCountCallback, 17));
        }
    }
}
