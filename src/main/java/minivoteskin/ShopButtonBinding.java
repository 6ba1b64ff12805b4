package minivoteskin;

import android.content.Context;
import android.view.View;

import app.contest.ParticipantRenderer;

/** The mini vote card: a square image, title, vote count and the vote button. */
public final class ShopButtonBinding extends ParticipantRenderer {
    @Override
    public View createView(Context context) {
        return createSkin(context, true, 2, true, true, false);
    }
}
