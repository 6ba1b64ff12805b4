package app.screens;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A screen that reloads its content on pull-to-refresh. */
public abstract class RefreshableFragment extends Fragment {
    public boolean refreshing;
    public SwipeRefreshLayout swipeLayout;

    public abstract void reload(long delayMs);
}
