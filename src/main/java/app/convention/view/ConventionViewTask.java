/*
 * One object that serves several convention-view callbacks, with the kind choosing the behaviour
 * where a method has more than one. As a transaction, kind 2 copies the selected day's timeslots
 * out of Realm, and the default reports whether the convention has any stored timeslots.
 * onTransactionResult then either rebuilds the list for kind 3 or, by default, decides whether
 * stored data can be loaded or a fetch must start. The remaining methods create pooled timeline
 * cards, clear the convention's update time, and forward refresh and scroll events to the view.
 */
package app.convention.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.convention.BelsatroConventionListView;
import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionDayData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.log.Logger2;

import callback.ResourceFactory;

import firebase.sync.RefreshListener;

import listener.ViewEventListener;

import app.util.StringUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ConventionViewTask implements ResourceFactory, ViewEventListener, BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.TransactionResultListener, RefreshListener, Realm.Transaction {

    public final BelsatroConventionView view;
    public final int kind;

    public ConventionViewTask(BelsatroConventionView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public Object runTransaction(Realm realm) {
        switch (kind) {
            case 2: {
                // Filters on the convention key and the selected day's id, so view.convention and
                // view.selectedDay must both be set for this kind.
                RealmResults<BelsatroTimeSlotData> timeSlots = realm.where(BelsatroTimeSlotData.class)
                        .equalTo("conventionKey", view.convention.getKey())
                        .equalTo("dayId", view.selectedDay.getId())
                        .findAll();
                // The copy gives detached objects that stay usable after the transaction closes.
                return timeSlots != null ? realm.copyFromRealm(timeSlots) : null;
            }

            default: {
                // A missing convention counts as having no stored timeslots, which leads the
                // default result path to request data.
                if (view.convention == null) {
                    return false;
                }

                long count = realm.where(BelsatroTimeSlotData.class).equalTo("conventionKey", view.convention.getKey()).count();
                return count > 0;
            }
        }
    }

    @Override
    public void execute(Realm realm) {
        // Clears the stored update time on the convention and stores it.
        BelsatroConventionData convention = view.convention;
        // With no convention, Realm is left untouched.
        if (convention != null) {
            convention.setInternalUpdateTime(null);
            realm.copyToRealmOrUpdate(convention);
        }
    }

    @Override
    public Object createViewHolder() {
        // Inflated with no parent, so the pooled card stays detached until a container adds it.
        return new TimeslotCard(LayoutInflater.from(view.getContext()).inflate(R.layout.convention_timeslot_card, null, false));
    }

    @Override
    public void onRefresh() {
        view.updateContent();
    }

    @Override
    public void onViewScrolled(NestedScrollView scrollView) {
        // Passes null instead of an offset, unlike ConventionScrollListener, which passes scrollX.
        view.updateScrollPosition(null);
    }

    @Override
    public void onTransactionResult(Object result) {
        switch (kind) {
            case 3: {
                List timeSlots = (List) result;
                // A null result skips the rebuild but still updates the popup and ends the list
                // task.
                if (timeSlots != null) {
                    BelsatroConventionListView listView = view.conventionList;
                    ConventionTimeSlotAdapter adapter = listView.adapter;
                    adapter.clearItems();
                    adapter.clearHeaders();
                    ArrayList sortedTimeSlots = new ArrayList<>();
                    Comparator comparator = listView.comparator;
                    // The input list is sorted in place first. In any order other than
                    // order_venue, this sort is the final order.
                    Collections.sort(timeSlots, comparator);
                    if ("order_venue".equals(listView.order)) {
                        // group the time slots by venue, in venue order
                        for (BelsatroVenueData venue : (ArrayList<BelsatroVenueData>) adapter.timeSlots) {
                            ArrayList venueTimeSlots = new ArrayList<>();
                            String venueId = venue.getId();
                            for (BelsatroTimeSlotData timeSlot : (List<BelsatroTimeSlotData>) timeSlots) {
                                // In venue order, slots whose venue is missing from
                                // adapter.timeSlots never reach sortedTimeSlots.
                                if (timeSlot.getVenueID().equals(venueId)) {
                                    venueTimeSlots.add(timeSlot);
                                }
                            }
                            Collections.sort(venueTimeSlots, comparator);
                            sortedTimeSlots.addAll(venueTimeSlots);
                        }
                    } else {
                        sortedTimeSlots.addAll(timeSlots);
                    }

                    // Each venue id or day id gets at most one header, placed at its first slot in
                    // sortedTimeSlots.
                    HashSet headerIds = new HashSet<>();
                    boolean orderByVenue = "order_venue".equals(listView.order);
                    // Now is read once, so every slot is compared with the same moment.
                    Calendar calendarNow = BelsatroUtil.time().getCalendarNow();
                    int scrollPosition = 0;
                    for (BelsatroTimeSlotData timeSlot : (ArrayList<BelsatroTimeSlotData>) sortedTimeSlots) {
                        String headerId;
                        View headerView;
                        // a header row is added before the first time slot of each venue or day
                        if (orderByVenue) {
                            headerId = timeSlot.getVenueID();
                            if (!headerIds.contains(headerId)) {
                                headerIds.add(headerId);
                                BelsatroVenueData venue = (BelsatroVenueData) adapter.venues.get(timeSlot.getVenueID());
                                // A venue or day missing from its map gets no header. Its id is
                                // still recorded, so later slots with that id do not try again.
                                if (venue != null) {
                                    BelsatroStyle style = venue.getStyle();
                                    String bgColor;
                                    int backgroundColor;
                                    // Falls back to -1 when the venue has no style or its
                                    // background colour is empty.
                                    if (style != null && !StringUtils.isEmpty(bgColor = style.getBgColor())) {
                                        backgroundColor = BelsatroUtil.color().hexToColor(bgColor);
                                    } else {
                                        backgroundColor = -1;
                                    }
                                    headerView = LayoutInflater.from(listView.getContext()).inflate(R.layout.convention_list_header, listView, false);
                                    headerView.setBackgroundColor(backgroundColor);
                                    BelsatroUtil.text((TextView) headerView.findViewById(R.id.convention_list_header_text))
                                            .html(venue.getTitle());
                                } else {
                                    headerView = null;
                                }
                            } else {
                                headerView = null;
                            }
                        } else {
                            headerId = timeSlot.getDayId();
                            if (!headerIds.contains(headerId)) {
                                headerIds.add(headerId);
                                BelsatroConventionDayData day = (BelsatroConventionDayData) listView.days.get(timeSlot.getDayId());
                                if (day != null) {
                                    headerView = LayoutInflater.from(listView.getContext()).inflate(R.layout.convention_list_header, listView, false);
                                    headerView.setBackgroundColor(-1);
                                    ((TextView) headerView.findViewById(R.id.convention_list_header_text))
                                            .setText(BelsatroUtil.time().formatDayOfWeek(day.getStart()) + " "
                                                    + BelsatroUtil.time().formatDate(day.getStart()));
                                } else {
                                    headerView = null;
                                }
                            } else {
                                headerView = null;
                            }
                        }

                        ArrayList items = adapter.items;
                        if (headerView != null) {
                            // The header is inserted at the current end of the items, directly
                            // before its slot.
                            adapter.insertView(items.size(), headerView, headerId, -42);
                        }
                        adapter.addItem(timeSlot, timeSlot.getKey());

                        // remember the position of the first upcoming time slot
                        if (scrollPosition == 0 && "order_time".equals(listView.order)) {
                            Calendar start = Calendar.getInstance();
                            start.setTime(timeSlot.getStart());
                            if (start.after(calendarNow)) {
                                scrollPosition = items.size();
                                Logger2.log("C-ConventionList", "ts[%s] start[%s] scrollTo[%s]", 0, false,
                                        timeSlot.getTitle(), timeSlot.getStart().toLocaleString(), scrollPosition);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (scrollPosition > 0) {
                        // Scrolls to three positions before the mark, clamped at 0, so 6 gives 3.
                        // When nothing upcoming was found, the list goes to the top.
                        listView.layoutManager.scrollToPositionWithOffset(Math.max(scrollPosition - 3, 0), 0);
                    } else {
                        listView.layoutManager.scrollToPosition(0);
                    }
                }
                // The popup is shown only in favourites mode when there are no slots, and a null
                // result counts as none.
                view.animatePopup(view.favouritesOnly && (timeSlots == null || timeSlots.isEmpty()));
                view.endTask("task_list_timeslots");
                break;
            }

            default: {
                Boolean hasTimeslots = (Boolean) result;
                // Stored data is used only when timeslots exist and either no convention is set or
                // shouldUpdate returns false for the 7-day window. Otherwise a fetch starts from
                // the first page with a null token.
                if (hasTimeslots != null && hasTimeslots && (view.convention == null || !BelsatroUtil.time().shouldUpdate(view.convention.getInternalUpdateTime(), TimeUnit.DAYS.toMillis(7)))) {
                    // The fetch task ends here because no network request will follow.
                    view.endTask("task_fetch_timeslots");
                    if (view.conventionList.getVisibility() == View.VISIBLE) {
                        view.loadTimeslots();
                    } else {
                        view.loadTimeline();
                    }
                    break;
                }
                view.requestConventionData(null);
            }
        }
    }
}
