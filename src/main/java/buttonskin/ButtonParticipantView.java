package buttonskin;

import android.content.Context;
import android.view.View;

import app.contest.ParticipantRenderer;

/** 0: the vote button with the title only; 1 (rounded, with rating): round image, title and the rating bar. */
public final class ButtonParticipantView extends ParticipantRenderer {
    public final int rating;

    public ButtonParticipantView(int rating) {
        this.rating = rating;
    }

    @Override
    public View createView(Context context) {
        return rating == 1 ? createSkin(context, true, 1, false, false, true) : createSkin(context, false, 0, false, true, false);
    }
}
