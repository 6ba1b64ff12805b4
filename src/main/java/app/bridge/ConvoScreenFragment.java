/*
 * Hosts a conversation screen whose container holds either the channel list or one chat, swapped
 * in as child fragments. Showing content loads the convo data through a cache-backed loader.
 * ConvoDataCallback then reads the channels and calls showChatChannel with the newest one. Two
 * toolbar buttons route to ClickActionListener, which returns to the list through showChannelList.
 * chatFragment holds the chat that is currently open, so that the delete button can find its key.
 */
package app.bridge;

import app.callbacks.ContentFragment;
import app.callbacks.DispatchingResultCallback;
import app.common.BackPressHandler;
import app.datastore.CachedDataLoader;
import app.datastore.DataTransaction;
import app.api.ConvoDataRequest;
import app.toolbar.ButtonConfig;
import app.core.AppContext;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;

import java.util.concurrent.TimeUnit;
import com.belsatro.studio.R;

public class ConvoScreenFragment extends ContentFragment implements BackPressHandler {
    public static final int DEFAULT_MODE = 0;
    public ChatFragment chatFragment;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_convo_screen;
    }

    @Override
    public final void initViews(Bundle savedInstanceState, View view) {
        startLoadingPhase2();
        ButtonConfig deleteButton = new ButtonConfig("delete_channel");
        deleteButton.title = AppContext.getString(R.string.delete_chat);
        deleteButton.enabled = true;
        deleteButton.iconRes = R.drawable.ic_delete;
        deleteButton.clickListener = new ClickActionListener(this, 0);
        // Registers the button with the content host; code 0 on its listener selects the delete
        // branch.
        sendMessage(deleteButton);
        ButtonConfig channelListButton = new ButtonConfig("channel_list");
        channelListButton.title = AppContext.getString(R.string.back_to_channels);
        channelListButton.iconRes = R.drawable.ic_arrow_back;
        // Code 1 selects the plain back-to-list branch.
        channelListButton.clickListener = new ClickActionListener(this, 1);
        sendMessage(channelListButton);
    }

    @Override
    public final boolean onBackPressed() {
        // Returning false reports the back press as not consumed here.
        return false;
    }

    @Override
    public final void showContent(BelsatroScreenActivity belsatroScreenActivity, Bundle bundle) {
        String convoKey = this.arguments == null ? null : this.arguments.getString("intent_convo_key");
        // Load the convo data from cache, refreshing it from the server once it is a week old
        CachedDataLoader cachedDataLoader = new CachedDataLoader();
        cachedDataLoader.tag = "convo-helper";
        cachedDataLoader.cacheKey = convoKey;
        cachedDataLoader.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new DataTransaction(convoKey, 7));
        cachedDataLoader.pendingRequest = new ConvoDataRequest(convoKey);
        // Seven days in milliseconds: 7 × 86,400,000 = 604,800,000.
        cachedDataLoader.cacheTimeoutMs = TimeUnit.DAYS.toMillis(7L);
        cachedDataLoader.dataConsumer = new ConvoDataCallback(this);
        cachedDataLoader.refreshFromServer(true);
    }

    public final void showChannelList() {
        ChannelListFragment channelListFragment = new ChannelListFragment();
        // Copies the arguments, so the child gets every extra of this screen without sharing the
        // bundle object; the convo key is then written again explicitly.
        Bundle bundle = this.arguments != null ? new Bundle(this.arguments) : new Bundle();
        BaseBundle arguments = this.arguments;
        bundle.putString("intent_convo_key", arguments == null ? null : arguments.getString("intent_convo_key"));
        channelListFragment.setArguments(bundle);
        // Binds this screen, with code 9, as the list's result listener.
        channelListFragment.listener = new DispatchingResultCallback(this, 9);
        showFragment(channelListFragment, true, false);
    }

    public final void showChatChannel(ConvoChannelData convoChannelData) {
        Bundle bundle = this.arguments != null ? new Bundle(this.arguments) : new Bundle();
        BaseBundle arguments = this.arguments;
        bundle.putString("intent_convo_key", arguments == null ? null : arguments.getString("intent_convo_key"));
        // Without a channel the chat gets no chat key, so its channelKey stays null.
        if (convoChannelData != null) {
            bundle.putString("intent_chat_key", convoChannelData.getKey());
        }
        this.chatFragment = new ChatFragment();
        this.chatFragment.setArguments(bundle);
        showFragment(this.chatFragment, true, false);
    }

    /** Shows a child (the channel list or a chat) in this screen's container; with addToBack, back returns to the one before. */
    public final void showFragment(Fragment fragment, boolean addToBack, boolean allowStateLoss) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction().replace(R.id.convo_container, fragment);
        if (addToBack) {
            // A null name adds an unnamed back stack entry, so back pops to the previous child.
            transaction.addToBackStack(null);
        }
        // Both shown callers pass false, so the plain commit runs, and it throws if this screen's
        // state has already been saved.
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
