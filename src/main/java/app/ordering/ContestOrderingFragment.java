/*
 * Shows a contest's participants as a list the user reorders by dragging, with a send panel and a
 * share area below. initViews finds the views and records the panel's open height. It wires one
 * TouchHelper into both the adapter and OrderingDragListener, hooks the send button to
 * ClickHandler 7, and enters the loading phase. showContent then needs intent_contest_key: without
 * it the screen finishes, otherwise a single cached loader is created once and asked to load on
 * every call.
 */
package app.ordering;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import app.adapter.ContestOrderingCallback;
import app.campaign.ClickHandler;
import app.contest2.Adapter;
import app.sdk.MultiplexCallback;
import app.touch.TouchHelper;
import app.ui.CollapsingPanel;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.studio.R;

/**
 * The ordering contest screen ("ordering" contest type): the participants are dragged into the
 * user's order, the send panel submits it (ClickHandler 7) and folds away, and the share card
 * (ContestScreen) shows below.
 */
public class ContestOrderingFragment extends CollapsingPanel {
    /**
     * Created on the first showContent and kept, so later calls reload through the same loader and
     * listener instead of building new ones.
     */
    public Adapter contestLoader;
    public BelsatroContestData contestData;
    public ContestOrderingAdapter adapter;
    public RecyclerView recyclerView;
    public CardView card;
    public TextView countText;
    public View sendButton;
    public FrameLayout fragmentContainer;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_contest_ordering;
    }

    @Override
    public final void initViews(Bundle savedInstanceState, View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.ordering_list);
        card = (CardView) root.findViewById(R.id.ordering_count_card);
        countText = (TextView) root.findViewById(R.id.ordering_count_text);
        sendButton = root.findViewById(R.id.ordering_send_button);
        fragmentContainer = (FrameLayout) root.findViewById(R.id.ordering_share_container);
        // panel, collapsed and expandedHeight are inherited from CollapsingPanel; the listener
        // below keeps expandedHeight current.
        panel = root.findViewById(R.id.ordering_panel);
        // The panel folds from the height it had while open.
        panel.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (!collapsed) {
                // Only layouts while open count, e.g. top 0 and bottom 240 store 240; layouts
                // during folding leave the stored height alone.
                expandedHeight = bottom - top;
            }
        });
        // The count card starts hidden.
        card.setVisibility(View.GONE);

        adapter = new ContestOrderingAdapter(getActivity());
        adapter.setOrderingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setAdapter(adapter);
        // The same helper is stored on the adapter and given to OrderingDragListener, which reads
        // its selected view and press point, so both work from one drag state.
        adapter.touchHelper = new TouchHelper(new ContestOrderingCallback(adapter), recyclerView);
        recyclerView.addOnItemTouchListener(new OrderingDragListener(adapter.touchHelper, adapter));

        // ClickHandler picks its action by the number, here 7 for submitting the order.
        sendButton.setOnClickListener(new ClickHandler(this, 7));
        // The screen stays in its loading phase until the loaded contest is bound.
        startLoadingPhase2();
    }

    @Override
    public final void showContent(@NonNull BelsatroScreenActivity activity, Bundle data) {
        String contestKey = data.getString("intent_contest_key");
        if (contestKey == null) {
            // Without a contest key there is nothing to load, so the screen is closed instead.
            finishScreen();
            return;
        }
        // One loader per screen; MultiplexCallback's ordering branch binds what it loads.
        if (contestLoader == null) {
            contestLoader = new Adapter(activity, contestKey);
            // Cached contest data counts as fresh for one hour, 3,600,000 ms.
            contestLoader.cacheTime = TimeUnit.HOURS.toMillis(1);
            contestLoader.useCache = true;
            contestLoader.listener = new MultiplexCallback(this, 12);
        }
        // Runs on every showContent call, also when the loader already exists.
        contestLoader.load();
    }
}
