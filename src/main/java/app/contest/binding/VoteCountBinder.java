/*
 * Shows the user's own free and paid vote counts for a participant on two star views, hiding each
 * one when its count is zero, and toggles a video icon. It keeps the last participant key and
 * counts between binds so that a rise in either count for the same participant plays a star
 * animation, while binding a different participant only updates the text.
 */
package app.contest.binding;

import app.contest.vote.VoteService;

import android.text.TextUtils;
import android.view.View;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.util.engine.StyleUtilEngine;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;

/**
 * This class assists in binding free and paid vote count to a view.
 */
public final class VoteCountBinder implements ContestBinder {

    /**
     * Values from the previous bindData, null and zero before the first bind. The first bind
     * animates only if the participant key is also null, since TextUtils.equals treats two nulls
     * as equal.
     */
    public String lastParticipantKey;
    public int lastFreeCount;
    public int lastPaidCount;

    /**
     * Must be assigned before bindData, which uses it without a null check.
     */
    public View videoIcon;

    @Override
    public void applyStyle(StyleUtilEngine se) {
        return;
    }

    @Override
    public void bindData(BelsatroContestData cd, BelsatroParticipantData pd) {
        VoteCountData voteCount = pd.getVoteCountData();
        BelsatroMyVotes myVotes = voteCount.getMyVotes();
        int freeVotes = myVotes.getFreeCount();

        if (this.freeView != null) {
            // Example: rebinding the same participant with free votes going from 2 to 3 animates
            // and shows 3; going from 3 to 0 hides the view without animating.
            if (TextUtils.equals(lastParticipantKey, pd.getKey()) &&
                    lastFreeCount < freeVotes) {
                VoteService.animateStar(freeView, null);
            }

            if (freeVotes > 0) {
                freeView.setText(String.valueOf(freeVotes));
                freeView.setVisibility(View.VISIBLE);
            } else {
                freeView.setVisibility(View.GONE);
            }
        }

        int paidVotes = myVotes.getPaidCount();
        if (paidView != null) {
            if (TextUtils.equals(lastParticipantKey, pd.getKey()) &&
                    lastPaidCount < paidVotes) {
                VoteService.animateStar(paidView, null);
            }

            if (paidVotes > 0) {
                paidView.setText(String.valueOf(paidVotes));
                paidView.setVisibility(View.VISIBLE);
            } else {
                paidView.setVisibility(View.GONE);

            }
        }
        // Recorded after both views are handled so the comparisons above see the previous bind's
        // values; counts are stored even when a star view is null.
        lastParticipantKey = pd.getKey();
        lastFreeCount = freeVotes;
        lastPaidCount = paidVotes;
        videoIcon.setVisibility(pd.getVideo() != null ? View.VISIBLE : View.GONE);
    }

    public final BelsatroVoteCountStar freeView;
    public final BelsatroVoteCountStar paidView;

    public VoteCountBinder(BelsatroVoteCountStar freeView, BelsatroVoteCountStar paidView) {
        this.freeView = freeView;
        this.paidView = paidView;
    }

}
