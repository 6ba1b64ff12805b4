/*
 * Handles the swipe-vote view's buttons, choosing the action by the kind given at construction.
 */
package app.contest2;

import android.view.View;

/** The swipe-vote view's buttons by kind: 0 info on/off, 1 next, 2 close the info, 3 previous. */
public final class ContestClickListener implements View.OnClickListener {
    public final ContestVoteView view;
    public final int kind;

    public ContestClickListener(ContestVoteView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // Toggles the info text: VISIBLE becomes GONE, and any other state becomes
                // VISIBLE.
                view.infoText.setVisibility(view.infoText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case 1:
                view.currentIndex++;
                view.bindParticipants();
                break;
            case 2:
                view.infoText.setVisibility(View.GONE);
                break;
            // Kind 3 and any other unknown kind go here.
            default:
                // At index 0 the tap does nothing, so the index never drops below 0.
                if (view.currentIndex > 0) {
                    view.currentIndex--;
                    view.bindParticipants();
                }
        }
    }
}
