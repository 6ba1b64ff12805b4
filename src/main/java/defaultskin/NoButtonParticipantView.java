package defaultskin;

import android.content.Context;
import android.view.View;

import app.contest.ParticipantRenderer;

/** A card with no vote action: image, number, title and vote count (one-vs-one sides). */
public final class NoButtonParticipantView extends ParticipantRenderer {
    @Override
    public View createView(Context context) {
        return createSkin(context, true, 0, true, false, false);
    }
}
