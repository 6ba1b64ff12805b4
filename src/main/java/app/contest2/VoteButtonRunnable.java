/*
 * Runs one action on a vote button. Action 0 only refreshes it, action 1 clears and then refreshes
 * it, and any other value only updates its timer.
 */
package app.contest2;

import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;

public final class VoteButtonRunnable implements Runnable {
    public final int action;
    public final BelsatroVoteButton button;
    public VoteButtonRunnable(BelsatroVoteButton belsatroVoteButton, int n) {
        this.action = n;
        this.button = belsatroVoteButton;
    }

    @Override
    public final void run() {
        int n = this.action;
        BelsatroVoteButton belsatroVoteButton = this.button;
        switch (n) {
            default: {
                belsatroVoteButton.updateTimer();
                return;
            }
            // With no break, execution falls through from case 1 into case 0 and reaches refresh
            // after clear.
            case 1: {
                belsatroVoteButton.clear();
            }
            case 0: 
        }
        belsatroVoteButton.refresh();
    }
}
