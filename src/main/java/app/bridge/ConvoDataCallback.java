/*
 * Chains the convo screen's load steps. When convo data arrives with settings, it starts an
 * asynchronous read of that convo's channels. The result of that read opens a chat on the most
 * recently updated channel. The same class acts as data consumer, read transaction and result
 * listener, so one load uses three instances.
 */
package app.bridge;

import android.os.BaseBundle;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.db.realm.model.convo.ConvoData;

import app.datastore.DataCallback;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.List;

public final class ConvoDataCallback implements DataCallback, BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.TransactionResultListener {
    public final ConvoScreenFragment screen;

    public ConvoDataCallback(ConvoScreenFragment convoScreenFragment) {
        this.screen = convoScreenFragment;
    }

    @Override
    public final void onDataLoaded(Object result) {
        ConvoData convoData = (ConvoData) result;
        int mode = ConvoScreenFragment.DEFAULT_MODE;
        ConvoScreenFragment convoScreenFragment = this.screen;
        // When there is no data, or data without settings, the chain stops here and no chat is
        // opened.
        if (convoData != null && convoData.getSettings() != null) {
            BelsatroRealmHelper.read(new ConvoDataCallback(convoScreenFragment)).onResult(new ConvoDataCallback(convoScreenFragment)).runTransactionAsync();
        }
    }

    @Override
    public final void onTransactionResult(Object result) {
        List list = (List) result;
        int mode = ConvoScreenFragment.DEFAULT_MODE;
        ConvoScreenFragment convoScreenFragment = this.screen;
        if (list != null) {
            // Only the first entry is used; with the descending sort on updated that is the latest
            // channel, and a null first entry opens nothing.
            if (!list.isEmpty()) {
                ConvoChannelData convoChannelData = (ConvoChannelData) list.get(0);
                if (convoChannelData != null) {
                    convoScreenFragment.showChatChannel(convoChannelData);
                }
                return;
            }
        }
        // A null or empty channel list opens a chat with no channel key.
        convoScreenFragment.showChatChannel(null);
    }

    @Override
    public final Object runTransaction(Realm realm) {
        int mode = ConvoScreenFragment.DEFAULT_MODE;
        ConvoScreenFragment convoScreenFragment = this.screen;
        RealmQuery<ConvoChannelData> query = realm.where(ConvoChannelData.class);
        BaseBundle bundle = convoScreenFragment.arguments;
        List channels = query.equalTo("convoKey", bundle == null ? null : bundle.getString("intent_convo_key")).sort("updated", Sort.DESCENDING).findAll();
        return channels != null ? realm.copyFromRealm(channels) : channels;
    }
}
