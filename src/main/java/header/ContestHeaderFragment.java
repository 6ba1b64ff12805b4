/*
 * Shows a contest's header screen. initViews sets up the list with a header-only adapter and
 * starts loading. showContent then reads the contest key from the screen data. Without a key the
 * screen closes. When the header already exists, it only moves on to the content phase. Otherwise
 * it loads the contest through a cached loader whose result goes to a MultiplexCallback bound to
 * this fragment.
 */
package header;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import app.callbacks.ContentFragment;
import app.datastore.CachedDataLoader;
import app.datastore.DataHelpers;
import app.sdk.MultiplexCallback;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.view.image.BelsatroParallaxImageView;
import com.belsatro.studio.R;

/**
 * A contest's parallax header screen: the contest ("intent_contest_key") is loaded and
 * MultiplexCallback's header branch puts its image and title atop the list.
 */
public class ContestHeaderFragment extends ContentFragment {
    public RecyclerView recyclerView;
    public ContestHeaderAdapter adapter;
    public ViewGroup headerContainer;
    public View headerView;
    public BelsatroParallaxImageView parallaxImage;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_contest_header_list;
    }

    @Override
    public final void initViews(Bundle savedInstanceState, View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.contest_header_list);
        headerContainer = recyclerView;
        adapter = new ContestHeaderAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setAdapter(adapter);
        startLoadingPhase2();
    }

    @Override
    public final void showContent(@NonNull BelsatroScreenActivity activity, Bundle data) {
        String contestKey = data.getString("intent_contest_key");
        if (contestKey == null) {
            finishScreen();
            return;
        }
        // The header is added once; a reload keeps it.
        if (headerView != null) {
            startContentPhase2();
            return;
        }
        CachedDataLoader loader = DataHelpers.createContestHelper(contestKey);
        // Cached contest data counts as fresh for 24 hours, that is 86,400,000 ms.
        loader.cacheTimeoutMs = TimeUnit.HOURS.toMillis(24);
        // Mode 1 selects the callback's branch that builds the header from the loaded contest.
        loader.dataConsumer = new MultiplexCallback(this, 1);
        loader.refreshFromServer(true);
    }
}
