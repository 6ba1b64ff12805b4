package buttonskin;

import android.content.Context;
import android.view.View;

import app.contest.ParticipantRenderer;

/** The rating bar with the title; 1 (mini vote) adds a round image. */
public final class RatingButtonParticipantView extends ParticipantRenderer {
    public final int rating;

    public RatingButtonParticipantView(int rating) {
        this.rating = rating;
    }

    @Override
    public View createView(Context context) {
        return createSkin(context, rating == 1, 1, false, false, true);
    }
}
