/*
 * Applies a snapshot of free-vote timing to a vote button's renewal timer, using the values
 * captured when the runnable was built. When the next vote time is still ahead, it schedules the
 * button's updateRunnable for that moment. A vote that is already available hides the timer.
 * Otherwise the timer starts with the next vote time and a cooldown taken from the contest.
 */
package app.contest2;

import android.view.View;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRenewFreeVote;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;

import java.util.concurrent.TimeUnit;

public final class FreeVoteTimerRunnable implements Runnable {
    public final BelsatroVoteButton button;
    public final long now;
    public final long nextVoteTime;
    public final boolean voteAvailable;
    public final BelsatroContestData contest;
    public FreeVoteTimerRunnable(BelsatroVoteButton belsatroVoteButton, long l, long l2, boolean bl, BelsatroContestData belsatroContestData) {
        this.button = belsatroVoteButton;
        this.now = l;
        this.nextVoteTime = l2;
        this.voteAvailable = bl;
        this.contest = belsatroContestData;
    }

    @Override
    public final void run() {
        BelsatroVoteButton belsatroVoteButton = this.button;
        long l = this.now;
        long l2 = this.nextVoteTime;
        // This is scheduled even when a vote is available. For example, now 1000 and next 61000
        // post updateRunnable after 60000 ms.
        if (l < l2) {
            belsatroVoteButton.postDelayed(belsatroVoteButton.updateRunnable, l2 - l);
        }
        if (this.voteAvailable) {
            belsatroVoteButton.binding.renewTimer.setVisibility(View.GONE);
            return;
        }
        BelsatroContestData belsatroContestData = this.contest;
        BelsatroRenewFreeVote renewFreeVote = belsatroContestData.getRenewFreeVote();
        long l4 = renewFreeVote != null ? renewFreeVote.getCooldown() : 0L;
        // A missing renew-free-vote object or a cooldown of zero or less falls back to the
        // config's days between votes. One day becomes 86,400,000 ms.
        if (l4 <= 0L) {
            l4 = TimeUnit.DAYS.toMillis(belsatroContestData.getContestConfig().getRenewFreeVote().getDaysBetween());
        }
        // A negative next vote time hides the timer instead of starting it.
        if (l2 >= 0L) {
            belsatroVoteButton.binding.renewTimer.start(l2, l4);
            belsatroVoteButton.binding.renewTimer.setVisibility(View.VISIBLE);
        } else {
            belsatroVoteButton.binding.renewTimer.setVisibility(View.GONE);
        }
    }
}
