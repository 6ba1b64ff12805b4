package app.support;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.contest.vote.VoteService;
import app.util.StringUtils;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

/** A participant's vote action and caption. */
public final class VoteActions {

    private VoteActions() {
    }

    /** Gives the participant a vote (VoteService checks the limits and answers the errors). */
    public static void vote(BelsatroContestData contest, BelsatroParticipantData participant) {
        if (contest != null && participant != null) {
            VoteService.getInstance().sendVoteAsync(contest.getKey(), participant.getKey(), null, false);
        }
    }

    /** Shows an html title, or hides the view when there is none. */
    public static void bindTitle(TextView view, String title) {
        if (StringUtils.isEmpty(title)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(Html.fromHtml(title));
        view.setVisibility(View.VISIBLE);
    }
    /** Billing library internals: the product of a purchase's details. */
    public static app.model.ProductInfo toProductInfo(com.android.billingclient.api.ProductDetails details) {
        return new app.model.ProductInfo(details.getProductId());
    }
}
