/*
 * Runs a click action chosen by kind. Only kind 1 acts: it treats the target as a participant and
 * opens that participant's screen through a new ImageClickListener. Any other kind ignores the
 * click.
 */
package app.click;

import android.view.View;

import app.callbacks.ImageClickListener;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

/** Click actions by kind: 1 opens the participant (its screen takes the sub-ratings). */
public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            ImageClickListener open = new ImageClickListener();
            open.setParticipant((BelsatroParticipantData) target);
            open.onClick(view);
        }
    }
}
