package app.contest.binding;

import android.view.View;
import android.widget.ImageView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.StyleUtilEngine;

/**
 * Only toggles visibility, so applyStyle has nothing to do.
 */
public final class ImageVisibilityBinder implements ContestBinder {

    public final ImageView imageView;
    // 0: vote count icon, any other value: video icon
    public final int mode;

    /**
     * Binds visibility for an image element.
     *
     * @param view     ImageView which visibility is changed
     * @param usedFor  the purpose of this ImageVisibilityBinder:
     *                 0 for the vote count icon, any other value for the video icon
     */
    public ImageVisibilityBinder(ImageView view, int usedFor) {
        this.mode = usedFor;
        imageView = view;
    }

    @Override
    public void applyStyle(StyleUtilEngine se) {
    }

    @Override
    public void bindData(BelsatroContestData cd, BelsatroParticipantData pd) {

        switch (mode) {
            case 0:
                int visibility = View.VISIBLE;
                // The vote count icon keeps its space but is hidden in rating contests or when the
                // user has not voted for this participant.
                if (cd.getContestConfig().getRating() != null || !pd.getVoteCountData().hasVoted()) {
                    visibility = View.INVISIBLE;
                }
                this.imageView.setVisibility(visibility);
                break;
            default:
                // The video icon is removed from layout when the participant has no video.
                if (pd.getVideo() != null) imageView.setVisibility(View.VISIBLE);
                else imageView.setVisibility(View.GONE);
                break;
        }
    }
}
