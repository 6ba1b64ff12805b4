package contestui;

import android.view.View;

import app.contest.ui.ContestFragment;
import app.result.ResultCallback;

/**
 * Whether the contest's ratings are all given and sent (kind 0): then the send button goes, else
 * it shows.
 */
public final class RatingCallbacks implements ResultCallback {
    public final ContestFragment fragment;
    public final int kind;

    public RatingCallbacks(ContestFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        if (fragment.actionButton != null) {
            fragment.actionButton.setVisibility(Boolean.TRUE.equals(result) ? View.GONE : View.VISIBLE);
        }
    }
}
