/*
 * Bridges the channel list fragment to asynchronous results. A transaction result refills the
 * fragment's adapter with channel records, keyed by each channel's key. A confirm answer
 * re-requests the fragment's content.
 */
package app.bridge;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;

import app.ui.BelsatroItemAdapter;
import app.request.ConfirmCallback;

import java.util.List;

public final class ChannelListCallback implements BelsatroRealmHelper.TransactionResultListener, ConfirmCallback {
    public final ChannelListFragment fragment;

    public ChannelListCallback(ChannelListFragment channelListFragment) {
        this.fragment = channelListFragment;
    }

    @Override
    public final void onConfirm(boolean confirmed) {
        int mode = ChannelListFragment.DEFAULT_MODE;
        // Any confirm answer, yes or no, re-requests the content.
        this.fragment.updateContent();
    }

    @Override
    public final void onTransactionResult(Object result) {
        List list = (List) result;
        BelsatroItemAdapter adapter = this.fragment.adapter;
        // Clearing first makes a repeated result replace the list instead of appending to it; a
        // null result leaves the list empty but still ends the loading state.
        adapter.clearItems();
        if (list != null) {
            for (ConvoChannelData channelData : (List<ConvoChannelData>) list) {
                adapter.addItem(channelData, channelData.getKey());
            }
        }
        adapter.showLoading(false);
        adapter.notifyDataSetChanged();
    }
}
