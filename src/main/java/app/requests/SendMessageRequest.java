/*
 * Sends one message as a multipart POST to a channel's messages endpoint. A successful reply is
 * parsed into a message and written to Realm before onSuccess returns. The outcome then reaches
 * sendCallback through confirm, which runs the base class's handling first.
 */
package app.requests;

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
import com.google.gson.stream.JsonReader;

import okhttp3.MultipartBody;

/**
 * Posts a message into a chat channel and stores the message the server answers;
 * sendCallback hears whether it went through.
 */
public final class SendMessageRequest extends ApiRequest {

    public final String message;
    public final String channelKey;
    public ConfirmCallback sendCallback;

    public SendMessageRequest(String message, String channelKey) {
        // The channel key is built into the request's name; for channel abc the name is
        // SendMessage[abc].
        super("SendMessage[" + channelKey + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.message = message;
        this.channelKey = channelKey;
        useAuthToken = true;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        // An empty reply stores nothing.
        if (data != null) {
            ConvoMessageData sent = BelsatroRealm.getGsonParser().fromJson((JsonReader) data, ConvoMessageData.class);
            BelsatroRealmHelper.transaction(realm -> {
                realm.copyToRealmOrUpdate(sent);
            }).runTransactionSync();
        }
    }

    @Override
    public void confirm(boolean success) {
        // The base handling runs before sendCallback. The callback is read only when confirm runs,
        // and a null one is skipped.
        super.confirm(success);
        if (sendCallback != null) {
            sendCallback.onConfirm(success);
        }
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        form.addFormDataPart("message", message);
        connection.setMethod("POST", form.build());
        connection.setUrl(BelsatroUtil.api().makeApiUrl(AppContext.getString(R.string.api_convo_messages, channelKey)));
    }

    /** Queues the request. */
    public void execute() {
        subscribe();
    }
}
