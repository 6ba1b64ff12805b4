/*
 * One class serves as query, result handler and confirm handler for ChatFragment, and the action
 * code picks the branch. For the latest bot message, code 0 runs the query and code 1 adds the
 * result to the adapter. Any other code queries the full channel history in creation order, or
 * replaces the adapter contents with it. Query results are copied out of Realm so the listener can
 * use them after the transaction ends.
 */
package app.bridge;

import android.view.View;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoMessageData;

import app.ui.BelsatroItemAdapter;
import app.request.ConfirmCallback;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public final class ChatTransactionCallback implements BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.TransactionResultListener, ConfirmCallback {
    /**
     * ChatFragment passes 0 and 1 for the latest-message load, and 3 and 4 for the history load.
     */
    public final int action;
    public final ChatFragment fragment;

    public ChatTransactionCallback(ChatFragment chatFragment, int action) {
        this.action = action;
        this.fragment = chatFragment;
    }

    @Override
    public final void onConfirm(boolean confirmed) {
        int action = this.action;
        ChatFragment chatFragment = this.fragment;
        // Both branches hide the input bar, drop the typing card from the adapter and re-request
        // content; they differ only in which of the first two steps runs first.
        switch (action) {
            case 2:
                chatFragment.messageAdapter.removeView(chatFragment.typingCard);
                chatFragment.inputBar.setVisibility(View.INVISIBLE);
                chatFragment.updateContent();
                return;
            default:
                chatFragment.inputBar.setVisibility(View.INVISIBLE);
                chatFragment.messageAdapter.removeView(chatFragment.typingCard);
                chatFragment.updateContent();
                return;
        }
    }

    @Override
    public final void onTransactionResult(Object result) {
        int action = this.action;
        ChatFragment chatFragment = this.fragment;
        switch (action) {
            case 1:
                // Result of the latest bot message query
                ConvoMessageData messageData = (ConvoMessageData) result;
                BelsatroItemAdapter adapter = chatFragment.messageAdapter;
                // A channel without bot messages yields null, which adds nothing but still ends
                // loading and starts the content phase.
                if (messageData != null) {
                    adapter.addItem(messageData, messageData.getKey());
                }
                adapter.showLoading(false);
                adapter.notifyDataSetChanged();
                chatFragment.startContentPhase2();
                return;
            default:
                // Result of the full channel history query
                List list = (List) result;
                BelsatroItemAdapter listAdapter = chatFragment.messageAdapter;
                // Clearing first makes the history replace what the adapter shows rather than
                // append to it.
                listAdapter.clearItems();
                if (list != null) {
                    for (ConvoMessageData item : (List<ConvoMessageData>) list) {
                        listAdapter.addItem(item, item.getKey());
                    }
                }
                listAdapter.showLoading(false);
                listAdapter.notifyDataSetChanged();
                chatFragment.startContentPhase2();
                return;
        }
    }

    @Override
    public final Object runTransaction(Realm realm) {
        int action = this.action;
        Object result = null;
        ChatFragment chatFragment = this.fragment;
        switch (action) {
            case 0:
                int mode = ChatFragment.DEFAULT_MODE;
                ConvoMessageData messageData = (ConvoMessageData) realm.where(ConvoMessageData.class).equalTo("channelKey", chatFragment.channelKey).equalTo("actorType", "bot").sort("created", Sort.DESCENDING).findFirst();
                // findFirst returns null when nothing matches, which the listener receives as is;
                // otherwise copyFromRealm detaches the object so it stays readable after the
                // transaction.
                if (messageData != null) {
                    result = (ConvoMessageData) realm.copyFromRealm(messageData);
                }
                return result;
            default:
                int allMode = ChatFragment.DEFAULT_MODE;
                // Ascending by created, so the adapter lists the oldest message first.
                RealmResults results = realm.where(ConvoMessageData.class).equalTo("channelKey", chatFragment.channelKey).sort("created", Sort.ASCENDING).findAll();
                if (results != null) {
                    result = realm.copyFromRealm(results);
                }
                return result;
        }
    }
}
