/*
 * Fetches the same convo JSON as ConvoDataRequest, but from an API URL and with the auth token. It
 * stores the JSON through ConvoDataRequest.storeConvo. confirm runs the base handling first and
 * then tells the optional callback the outcome. execute only subscribes the request.
 */
package app.api;

import app.core.AppContext;
import app.http.ApiConnection;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;
import app.request.ConfirmCallback;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

/**
 * Fetches a convo's channels again and stores them; callback hears whether it went through.
 */
public final class ConvoFetchRequest extends ApiRequest {

    public final String convoKey;
    public ConfirmCallback callback;

    public ConvoFetchRequest(String convoKey) {
        super("FetchConvoChannels[" + convoKey + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.convoKey = convoKey;
        // This endpoint sends the auth token, unlike ConvoDataRequest.
        useAuthToken = true;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        if (data != null) {
            ConvoDataRequest.storeConvo(JsonParser.parseReader((JsonReader) data).getAsJsonObject());
        }
    }

    @Override
    public void confirm(boolean success) {
        // The base confirmation runs first, and only then does the callback hear the result.
        super.confirm(success);
        // Set callback before execute. Without a callback the outcome is still confirmed, but
        // nobody else hears it.
        if (callback != null) {
            callback.onConfirm(success);
        }
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        connection.setUrl(BelsatroUtil.api().makeApiUrl(AppContext.getString(R.string.api_convo_channels, convoKey)));
        connection.get();
    }

    /** Queues the request. */
    public void execute() {
        subscribe();
    }
}
