package ui;

import com.belsatro.sdk.activity.search.BelsatroSearchView;

/**
 * A posted action by kind: 24 hands a search view's text to its search listener; 14 shows a
 * campaign countdown's mm:ss text; 9 settles an ordering list after its data arrived (every row
 * may be dragged, the ranks follow the header) and scrolls to the header.
 */
public final class PendingAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public PendingAction(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 24: {
                BelsatroSearchView view = (BelsatroSearchView) target;
                if (view.searchListener != null) {
                    view.searchListener.onResult(value);
                }
                break;
            }
            case 9: {
                app.ordering.ContestOrderingAdapter adapter = (app.ordering.ContestOrderingAdapter) target;
                androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) value;
                adapter.visibleLimit = adapter.getItemCount();
                adapter.invalidatePositionsIfDragging(recyclerView);
                recyclerView.scrollToPosition(adapter.selectedPosition);
                break;
            }
            case 14:
                ((app.campaign.CampaignCountdownFragment) target).subtitleView.setText((String) value);
                break;
            default:
                throw new IllegalStateException("PendingAction kind " + kind);
        }
    }
}
