package contestui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.contest.ui.ContestFragment;

/** The contest screen's live updates (kind 2): a changed contest record loads the screen again. */
public final class ContestCallbacks implements SwipeRefreshLayout.OnRefreshListener {
    public final ContestFragment fragment;
    public final int kind;

    public ContestCallbacks(ContestFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        if (fragment.getHostContext() != null) {
            fragment.updateContent();
        }
    }
}
