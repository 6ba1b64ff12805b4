package defaultskin;

import android.content.Context;
import android.view.View;

import app.contest.ParticipantRenderer;

/** The default card: image, number, title, vote count and vote button, or with rating (1) the rating bar and my rating. */
public final class DefaultParticipantView extends ParticipantRenderer {
    public final int rating;

    public DefaultParticipantView(int rating) {
        this.rating = rating;
    }

    @Override
    public View createView(Context context) {
        return createSkin(context, true, 0, true, true, rating == 1);
    }
}
