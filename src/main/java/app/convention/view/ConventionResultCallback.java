/*
 * Handles results for the convention view. Kind 0 applies a new search query and rebuilds the
 * list. Any other kind treats the result as a day and selects it.
 */
package app.convention.view;

import android.view.View;

import app.result.ResultCallback;

import com.belsatro.sdk.activity.convention.BelsatroConventionListView;
import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionDayData;
import com.belsatro.sdk.util.adapter.BelsatroStickyHeaderFrame;

import app.util.StringUtils;

import java.util.Collection;

public final class ConventionResultCallback implements ResultCallback {
    public final int kind;
    public final BelsatroConventionView view;

    public ConventionResultCallback(BelsatroConventionView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 0: {
                view.searchQuery = (String) result;
                // A non-empty query hides the selection indicator on every day view. An empty or
                // null query restores the day buttons through updateDayButtons.
                if (!StringUtils.isEmpty(view.searchQuery)) {
                    for (DayViewHolder holder : (Collection<DayViewHolder>) view.dayViews.values()) {
                        holder.selectionIndicator.setVisibility(View.INVISIBLE);
                    }
                } else {
                    view.updateDayButtons();
                }

                view.conventionList.setSearch(!StringUtils.isEmpty(view.searchQuery));
                BelsatroConventionListView listView = view.conventionList;
                BelsatroStickyHeaderFrame headerFrame = listView.headerFrame;
                // The sticky header is unstuck and lastPosition is reset to -1 before the adapter
                // is emptied, so no header stays pinned over rows that are being removed.
                headerFrame.unstickHeader(headerFrame.stickyPosition);
                headerFrame.lastPosition = -1;
                ConventionTimeSlotAdapter adapter = listView.adapter;
                adapter.clearItems();
                adapter.clearHeaders();
                adapter.notifyDataSetChanged();
                // loadTimeslots refills the now-empty list using the new query.
                view.loadTimeslots();

                // When a clear has been flagged, the flag is consumed here. The list is then
                // neither forced visible nor is the loading state rechecked.
                if (view.searchClearPending) {
                    view.searchClearPending = false;
                    return;
                }

                // Any other search result switches to list mode if the timeline is showing.
                if (view.conventionList.getVisibility() != View.VISIBLE) {
                    view.setListVisible(true);
                }
                view.checkLoadingState();
                break;
            }
            default: {
                BelsatroConventionDayData day = (BelsatroConventionDayData) result;
                view.selectDay(day);
            }
        }
    }
}
