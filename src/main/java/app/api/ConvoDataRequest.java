/*
 * Requests a convo by its key with a GET to a server-X URL and reads the body as a JsonReader. On
 * success it parses the whole tree and hands it to storeConvo, which ConvoFetchRequest also uses.
 * storeConvo maps the JSON to realm models with the realm Gson parser. It then writes the convo,
 * each channel and each channel's messages in one synchronous transaction.
 */
package app.api;

import app.core.AppContext;
import app.http.ApiConnection;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.db.realm.model.convo.ConvoMessageData;
import com.belsatro.sdk.db.realm.model.convo.ConvoData;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

/**
 * Fetches a convo (its settings and channels) and stores it.
 */
public final class ConvoDataRequest extends ApiRequest {

    public final String convoKey;

    public ConvoDataRequest(String convoKey) {
        super("FetchConvo[" + convoKey + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.convoKey = convoKey;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        // A null result, with no body to read, stores nothing.
        if (data != null) {
            // getAsJsonObject throws when the body is not a JSON object.
            storeConvo(JsonParser.parseReader((JsonReader) data).getAsJsonObject());
        }
    }

    /** Stores the convo, each channel it lists and the messages a channel carries. */
    static void storeConvo(JsonObject json) {
        Gson gson = BelsatroRealm.getGsonParser();
        // The convo model is built before the transaction opens. Channels and messages are built
        // inside it.
        ConvoData convo = gson.fromJson(json, ConvoData.class);
        // copyToRealmOrUpdate replaces a stored row that has the same primary key, so a fetch that
        // is repeated overwrites rows instead of adding them.
        BelsatroRealmHelper.transaction(realm -> {
            realm.copyToRealmOrUpdate(convo);
            // A convo without "channels", or a channel without "messages", is stored without them.
            if (json.has("channels")) {
                for (JsonElement channel : json.getAsJsonArray("channels")) {
                    realm.copyToRealmOrUpdate(gson.fromJson(channel, ConvoChannelData.class));
                    if (channel.getAsJsonObject().has("messages")) {
                        for (JsonElement message : channel.getAsJsonObject().getAsJsonArray("messages")) {
                            realm.copyToRealmOrUpdate(gson.fromJson(message, ConvoMessageData.class));
                        }
                    }
                }
            }
        }).runTransactionSync();
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        connection.setUrl(BelsatroUtil.api().makeServerXUrl(AppContext.getString(R.string.api_convo, convoKey)));
        connection.get();
    }
}
