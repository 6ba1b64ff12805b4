package com.belsatro.sdk.util.view.contest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.contest.vote.VoteService;
import app.contest2.Adapter;
import app.contest2.ContestWidgetCallback;
import app.contestlist.ContestItemAdapter;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.header.ContestTabHeader;

import java.util.ArrayList;

/**
 * A contest's participants under a header: cards in a grid (the first tab) or result rows in a
 * list (any other tab), sorted by the contest's order; pull to refresh reloads through the loader.
 */
public class ContestParticipantWidget extends FrameLayout {
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final ProgressBar progressView;
    public final ContestItemAdapter adapter = new ContestItemAdapter();
    public final ArrayList participants = new ArrayList();
    public BelsatroContestData contest;
    public Adapter loader;
    public ContestTabHeader tabHeader;
    public int spanCount = 2;
    /** Until this time (ms) a submitted rating can't be changed. */
    public long cooldownUntil;

    public ContestParticipantWidget(Context context) {
        this(context, null);
    }

    public ContestParticipantWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        recyclerView.setLayoutManager(adapter.createGridLayoutManager(spanCount));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(() -> {
            if (loader != null) {
                loader.invalidated = true;
                loader.load();
            } else {
                setRefreshing(false);
            }
        });
    }

    /** The header above the participants; a ContestTabHeader in it switches grid and list. */
    public void setHeader(View header) {
        adapter.addHeaderView(header, 0);
        tabHeader = findTabHeader(header);
        if (tabHeader != null) {
            // Its image buttons are the tabs; the first selects itself before anyone listens.
            for (int i = 0; i < tabHeader.getChildCount(); i++) {
                if (tabHeader.getChildAt(i) instanceof ImageButton) {
                    tabHeader.addButton((ImageButton) tabHeader.getChildAt(i));
                }
            }
            tabHeader.listener = new ContestWidgetCallback(this);
        }
    }

    private static ContestTabHeader findTabHeader(View view) {
        if (view instanceof ContestTabHeader) {
            return (ContestTabHeader) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ContestTabHeader found = findTabHeader(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first tab shows cards in two columns, any other result rows in one. */
    public void updateSelectedTab() {
        boolean grid = tabHeader == null || tabHeader.buttons.isEmpty()
                || tabHeader.getSelectedId() == tabHeader.getChildAt(0).getId();
        spanCount = grid ? 2 : 1;
        adapter.style = grid ? "default" : "result";
        // The grid's spans stay (10000); a row takes its share of the adapter's columns.
        adapter.columnCount = spanCount;
        refresh();
    }

    /** Shows the participants in the contest's order. */
    public void refresh() {
        ArrayList<BelsatroParticipantData> sorted = new ArrayList<>(participants);
        VoteService.sortParticipants(contest, sorted, spanCount);
        adapter.setParticipants(contest, sorted);
        adapter.refresh();
        progressView.setVisibility(View.GONE);
        setRefreshing(false);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public void startCooldown(long millis) {
        cooldownUntil = System.currentTimeMillis() + millis;
        refresh();
    }
}
