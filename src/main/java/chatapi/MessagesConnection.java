/*
 * Fetches one channel's messages from the chat API and saves each one in Realm. The constructor
 * names the request after key, reads the body through a JsonReaderParser and asks for the auth
 * token. configureRequest builds a GET to the channel's messages URL. onSuccess parses the reader
 * and writes every entry of the messages array. confirm lets the base class handle the outcome
 * before passing it on to resultListener, and start() queues the request.
 */
package chatapi;

import app.core.AppContext;
import app.http.ApiConnection;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;
import app.request.ConfirmCallback;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoMessageData;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

/**
 * Fetches a channel's messages and stores them; resultListener hears whether it went through.
 */
public final class MessagesConnection extends ApiRequest {

    public final String channelKey;
    public ConfirmCallback resultListener;

    public MessagesConnection(String key, String channelKey) {
        super("FetchMessages[" + key + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.channelKey = channelKey;
        useAuthToken = true;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        // A null body stores nothing and returns quietly.
        if (data == null) {
            return;
        }
        Gson gson = BelsatroRealm.getGsonParser();
        JsonElement json = JsonParser.parseReader((JsonReader) data);
        // All messages go into one blocking write transaction. copyToRealmOrUpdate replaces a
        // stored message that has the same primary key. If any message throws while it is parsed
        // or copied, the transaction is cancelled and none of the messages are kept.
        BelsatroRealmHelper.transaction(realm -> {
            for (JsonElement message : json.getAsJsonObject().getAsJsonArray("messages")) {
                realm.copyToRealmOrUpdate(gson.fromJson(message, ConvoMessageData.class));
            }
        }).runTransactionSync();
    }

    @Override
    public void confirm(boolean success) {
        // The base class hears the outcome first. resultListener may be null, and then only the
        // base class is told.
        super.confirm(success);
        if (resultListener != null) {
            resultListener.onConfirm(success);
        }
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        connection.setUrl(BelsatroUtil.api().makeApiUrl(AppContext.getString(R.string.api_convo_messages, channelKey)));
        connection.get();
    }

    /** Queues the request. */
    public void start() {
        subscribe();
    }
}
