package roundedskin;

import android.content.Context;
import android.view.View;

import app.contest.ParticipantRenderer;

/** A round image, title, vote count and the vote button. */
public final class RoundedParticipantView extends ParticipantRenderer {
    @Override
    public View createView(Context context) {
        return createSkin(context, true, 1, true, true, false);
    }
}
