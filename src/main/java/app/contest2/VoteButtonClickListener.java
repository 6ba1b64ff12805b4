/*
 * onClick ignores the view it receives and always acts on the button given at construction, so the
 * listener can sit on any view and still act on that button.
 */
package app.contest2;

import android.view.View;

import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;

/**
 * Sends every click to BelsatroVoteButton.handleClick for the stored button.
 */
public final class VoteButtonClickListener implements View.OnClickListener {
    public final int type;
    public final BelsatroVoteButton button;
    public VoteButtonClickListener(BelsatroVoteButton belsatroVoteButton, int n) {
        this.type = n;
        this.button = belsatroVoteButton;
    }

    @Override
    public final void onClick(View e) {
        BelsatroVoteButton.handleClick(this.button);
    }
}
