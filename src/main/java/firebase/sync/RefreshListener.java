package firebase.sync;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Told when live data asks its screen to refresh. */
public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    void onRefresh();
}
