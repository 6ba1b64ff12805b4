/*
 * A fetch request for one contest key, created with no second argument, whose retry calls
 * loadContest on the contest view instead of sending the request again.
 */
package app.contest2;

import app.participation.FetchContestRequest;

import com.belsatro.sdk.util.view.contest.BelsatroContestView;

public final class ContestRefreshTask extends FetchContestRequest {
    public final BelsatroContestView contestView;

    public ContestRefreshTask(BelsatroContestView contestView, String contestKey) {
        super(contestKey, null);
        this.contestView = contestView;
    }

    @Override
    public final void onRetry(int queueId) {
        int defaultValue = BelsatroContestView.DEFAULT_VALUE;
        contestView.loadContest();
    }
}
