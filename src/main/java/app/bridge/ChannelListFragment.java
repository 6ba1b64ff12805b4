/*
 * Lists the channels of one conversation in a vertical recycler view. Creation starts a network
 * fetch for the conversation key taken from the arguments. Showing content runs an asynchronous
 * database read. Both deliver through ChannelListCallback, which refills the one adapter owned by
 * this fragment.
 */
package app.bridge;

import app.callbacks.ContentFragment;
import app.ui.BelsatroItemAdapter;
import app.result.ResultCallback;
import app.selection.SelectionHandler;
import R.SwitchTask;
import app.api.ConvoFetchRequest;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.studio.R;

public class ChannelListFragment extends ContentFragment {
    public static final int DEFAULT_MODE = 0;
    public RecyclerView channelList;
    public ResultCallback listener;
    public final BelsatroItemAdapter adapter = new BelsatroItemAdapter(4);

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_channel_list;
    }

    @Override
    public final void initViews(Bundle savedInstanceState, View view) {
        this.channelList = (RecyclerView) this.rootView.findViewById(R.id.channel_list);
        // Orientation 1 is vertical, and the layout is not reversed.
        this.channelList.setLayoutManager(new LinearLayoutManager(view.getContext(), 1, false));
        this.channelList.setAdapter(this.adapter);
        // Selection events from the list go to a handler bound to this fragment.
        this.adapter.selectionListener = new SelectionHandler(this, 1);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing arguments bundle yields a null key rather than an exception.
        ConvoFetchRequest convoFetchRequest = new ConvoFetchRequest(this.arguments == null ? null : this.arguments.getString("intent_convo_key"));
        convoFetchRequest.callback = new ChannelListCallback(this);
        convoFetchRequest.execute();
    }

    @Override
    public final void showContent(BelsatroScreenActivity belsatroScreenActivity, Bundle bundle) {
        // The read runs asynchronously, and its result replaces the adapter contents, not adds to
        // them.
        BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new SwitchTask(5)).onResult(new ChannelListCallback(this)).runTransactionAsync();
    }
}
