/*
 * Posts a message as a multipart form, either to a convo's channel-creation endpoint or to an
 * existing channel's messages endpoint. On a reply, onSuccess parses the channel with the shared
 * Gson parser and writes it to Realm synchronously. Only after that does it record the channel's
 * key and tell resultCallback, so the callback sees both the stored channel and the updated
 * channelKey.
 */
package app.requests;

import app.core.AppContext;
import app.http.ApiConnection;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import network.RequestPart;
import okhttp3.MultipartBody;
import web.core.ImageLoadListener;

/**
 * Opens a new channel in a convo with its first message (newChannel), or posts into channelKey.
 * The channel the server answers is stored and its key kept in channelKey; resultCallback then
 * hears onSuccess().
 */
public final class ConvoChannelRequest extends ApiRequest {

    public String channelKey;
    public String convoKey;
    public String message;
    public boolean newChannel;
    public ImageLoadListener resultCallback;

    public ConvoChannelRequest(String name, RequestPart serializer, RequestPart config) {
        super(name, serializer, config);
        useAuthToken = true;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        // A reply without a body stores nothing, and resultCallback is not told.
        if (data == null) {
            return;
        }
        JsonObject json = JsonParser.parseReader((JsonReader) data).getAsJsonObject();
        ConvoChannelData channel = BelsatroRealm.getGsonParser().fromJson(json, ConvoChannelData.class);
        BelsatroRealmHelper.transaction(realm -> {
            // copyToRealmOrUpdate replaces a stored channel that has the same primary key instead
            // of adding a second one.
            realm.copyToRealmOrUpdate(channel);
        }).runTransactionSync();
        channelKey = channel.getKey();
        if (resultCallback != null) {
            resultCallback.onSuccess();
        }
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A null message is sent as an empty field.
        form.addFormDataPart("message", message == null ? "" : message);
        connection.setMethod("POST", form.build());
        // For example, newChannel false with channelKey null still goes to convoKey's channels
        // path. Once a success has set channelKey, a later call with newChannel false posts to
        // that channel's messages.
        connection.setUrl(BelsatroUtil.api().makeApiUrl(newChannel || channelKey == null
                ? AppContext.getString(R.string.api_convo_channels, convoKey)
                : AppContext.getString(R.string.api_convo_messages, channelKey)));
    }

    /** Queues the request. */
    public void execute() {
        subscribe();
    }
}
