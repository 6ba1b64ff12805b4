/*
 * Hosts a RecyclerView of convention time slots inside a sticky-header frame. The constructor
 * wires a linear layout manager, a spacing decoration and the time-slot adapter once. setOrder
 * clears the sticky header state before storing the new order on this view and on the adapter, and
 * setSearch toggles the adapter's highlighted flag.
 */
package com.belsatro.sdk.activity.convention;

import app.convention.view.ConventionTimeSlotAdapter;

import cache.ItemCache;

import recycler.ItemSpacingDecoration;

import android.content.Context;

import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;

import java.util.Comparator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.adapter.BelsatroStickyHeaderFrame;

import java.util.HashMap;

public class BelsatroConventionListView extends FrameLayout {

    public static final int UNSET = 0;

    public final ConventionTimeSlotAdapter adapter = new ConventionTimeSlotAdapter();
    public final LinearLayoutManager layoutManager;

    public final HashMap days = new HashMap<>();
    public String order = "order_time";

    /** Time slots by start, then end time. */
    public final Comparator<BelsatroTimeSlotData> comparator = (a, b) -> a.getStart().equals(b.getStart()) ? a.getEnd().compareTo(b.getEnd()) : a.getStart().compareTo(b.getStart());

    public final BelsatroStickyHeaderFrame headerFrame;
    public final ItemCache itemCache = new ItemCache(4);

    public BelsatroConventionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.belsatro_convention_list_view, this, true);
        headerFrame = findViewById(R.id.frame);

        RecyclerView recyclerView = findViewById(R.id.recycler);
        // With the item animator removed, adapter changes redraw rows directly, without change
        // animations.
        recyclerView.setItemAnimator(null);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getContext()));
    }

    public void setOrder(String order) {
        // The current header is unstuck and lastPosition is set to -1, a value below every adapter
        // position, so the next position the frame sees always counts as a change after the order
        // switch.
        headerFrame.unstickHeader(headerFrame.stickyPosition);
        headerFrame.lastPosition = -1;
        this.order = order;
        adapter.searchQuery = order;
    }

    public void setSearch(boolean searchMode) {
        adapter.highlighted = searchMode;
    }
}
