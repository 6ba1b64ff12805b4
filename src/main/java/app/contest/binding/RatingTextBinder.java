package app.contest.binding;

import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.StyleUtilEngine;

/**
 * Binds one rating number. The mode set in the constructor picks average rating, participant
 * percentage or own rating.
 */
public final class RatingTextBinder implements ContestBinder {

    public final TextView textView;

    @Override
    public void applyStyle(StyleUtilEngine se) {

    }

    @Override
    public void bindData(BelsatroContestData cd, BelsatroParticipantData pd) {

        switch (mode) {
            case 0:
                // if votes are hidden, hide the rating text too
                if (cd.isVotesHidden())
                    this.textView.setVisibility(View.GONE);
                else
                    this.textView.setVisibility(View.VISIBLE);

                // Without a rating config only visibility changes. Example: 300 votes from 100
                // voters, max 5 per participant, max rating 10 gives 3 / 5 * 10 = 6.0. No voters
                // gives 0.0.
                BelsatroRatingConfig rating = cd.getContestConfig().getRating();
                if (rating != null) {
                    VoteCountData vcd = pd.getVoteCountData();
                    long uniqueVoters = vcd.getUniqueVoterCount();
                    float avgRating = 0;
                    if (uniqueVoters > 0) {
                        float avgVotesOnContest = (float) vcd.getTotalVoteCount() / uniqueVoters;
                        float ratingPercent = avgVotesOnContest / rating.getMaxPerParticipant();
                        avgRating = ratingPercent * rating.getMaxRating();
                    }

                    // Uses the default locale, so the decimal separator follows the device (e.g.
                    // "6,0").
                    this.textView.setText(String.format("%.1f", avgRating));
                }
                break;

            case 1:
                // if votes are hidden, hide the vote count percentage text element
                boolean visible = !cd.isVotesHidden();

                // INVISIBLE keeps the layout space. The " " placeholder keeps the line height
                // while hidden.
                this.textView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

                if (visible) {
                    int participantVoteCount = pd.getVoteCountData().getTotalVoteCount();
                    int contestVoteCount = cd.getVoteCountData().getTotalVoteCount();
                    // The percentage compares the participant's total with the whole contest's
                    // total.
                    int percent = BelsatroUtil.text().getPercentage(participantVoteCount, contestVoteCount);
                    this.textView.setText(String.format("%d%%", percent));
                } else {
                    this.textView.setText(" ");
                }
                break;

            default:
                BelsatroRatingConfig config = cd.getContestConfig().getRating();
                if (config == null) return;

                int ratingCount = pd.getVoteCountData().getMyVotes().getTotalCount();
                int maxPerParticipant = config.getMaxPerParticipant();

                // Own votes scaled to the rating range, e.g. 2 of max 5 with max rating 10 gives
                // 4.0.
                float myRating = (float) ratingCount / (float) maxPerParticipant * (float) config.getMaxRating();
                this.textView.setText(String.format("%.1f", myRating));
                break;
        }

    }

    // averageRating | participantPercentage | myRating
    public final int mode;

    /**
     * Binds rating data to a view. You can specify the mode used to bind ratings.
     *
     * @param view View to bind data to.
     * @param mode Determines how ratings are read. Possible values
     *             are 0 for average rating, 1 for participant percentage
     *             and any other value for my rating
     */
    public RatingTextBinder(TextView view, int mode) {
        this.mode = mode;
        this.textView = view;
    }

}
