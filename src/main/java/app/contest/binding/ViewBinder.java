/*
 * Binds one contest view according to mode: 0 sets up a rating bar, 1 a vote button, and any other
 * value starts a background lookup whose result goes to a ShopResultHandler that holds this
 * binder. applyStyle does nothing, so all work happens in bindData, and the view must be of the
 * type its mode expects or the casts throw.
 */
package app.contest.binding;

import app.bridge.TaggedCallback;
import app.click.ClickHandler;
import app.model.ResourcePool;
import app.shop2.ShopResultHandler;
import emoji.compat.DispatchRunnable;

import android.view.View;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.util.engine.StyleUtilEngine;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;

public final class ViewBinder implements ContestBinder {

    public final int mode;
    public final View view;

    public ViewBinder(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void applyStyle(StyleUtilEngine se) {
    }

    @Override
    public void bindData(BelsatroContestData data, BelsatroParticipantData pd) {

        switch (mode) {
            case 0:
                ((BelsatroRatingBar) view).bindContestData(data, pd);

                BelsatroRatingConfig rating = data.getContestConfig().getRating();

                // With no rating config the bar is still bound but disabled, and the method
                // returns before any listener is set.
                if (rating == null) {
                    ((BelsatroRatingBar) view).setRatingEnabled(false);
                    return;
                }

                // Without sub-ratings the bar itself rates, enabled only while the contest is
                // running, with changes sent to a TaggedCallback; with sub-ratings the bar is
                // disabled and a tap on the view opens a ClickHandler instead.
                if (!data.getContestConfig().getRating().hasSubRatings()) {
                    ((BelsatroRatingBar) view).setRatingEnabled(data.isRunning());

                    ((BelsatroRatingBar) view).setOnRatingChangeListener(new TaggedCallback(data, rating, pd, 9));
                } else {
                    ((BelsatroRatingBar) view).setRatingEnabled(false);
                    view.setOnClickListener(new ClickHandler(pd, 1));
                }

                break;

            case 1:
                ((BelsatroVoteButton) view).setData(data, pd);

                // Mode 0 makes every tap on the button call VoteActions.vote.
                view.setOnClickListener(new ParticipantClickListener(data, pd, 0));
                break;
            default:
                // The handler and the runnable share the same contest and participant.
                ShopResultHandler r = new ShopResultHandler(this, data, pd, 1);
                ResourcePool.runInBackground(new DispatchRunnable(data, pd, r, 17));
                break;

        }
    }

}
