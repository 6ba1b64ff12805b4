/*
 * Shows a participant's share of the contest's votes in a progress bar. bindData hands this
 * binder, the participant and the contest straight to ShopResultHandler kind 2; applyStyle does
 * nothing.
 */
package app.contest.binding;

import app.shop2.ShopResultHandler;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.StyleUtilEngine;
import com.belsatro.sdk.util.view.BelsatroProgressBar;

/** The participant's share of the contest's votes as a bar (ShopResultHandler 2 animates it). */
public final class ProgressBinder implements ContestBinder {
    public final BelsatroProgressBar progressBar;
    public Long total;

    public ProgressBinder(BelsatroProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void applyStyle(StyleUtilEngine styleEngine) {
    }

    @Override
    public void bindData(BelsatroContestData contest, BelsatroParticipantData participant) {
        // onResult is called directly with null, so the handler runs on the calling thread and
        // gets no fetched result.
        new ShopResultHandler(this, participant, contest, 2).onResult(null);
    }
}
