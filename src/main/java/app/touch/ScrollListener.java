package app.touch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import feed2.FeedFragment;

/**
 * Scroll listener of a list by kind: 1 a feed: scrolling down to its last rows loads the next page.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {

    /** Rows before the end at which the next page is asked for. */
    public static final int LOAD_AHEAD = 2;

    public final Object target;
    public final int kind;

    public ScrollListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        switch (kind) {
            case 1: {
                FeedFragment fragment = (FeedFragment) target;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (dy <= 0 || !(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                if (last >= layoutManager.getItemCount() - 1 - LOAD_AHEAD) {
                    fragment.loadNextPage();
                }
                break;
            }
            default:
                throw new IllegalStateException("ScrollListener kind " + kind);
        }
    }
}
