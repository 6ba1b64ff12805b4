/*
 * Requests one feed at a chosen time and saves the answer to the local Realm store. The
 * constructor fixes the timestamp, configureRequest sends it as a GET parameter, and onSuccess
 * passes the parsed JsonReader to a save transaction.
 */
package app.feed;

import app.core.AppContext;
import app.http.ApiConnection;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.stream.JsonReader;

import java.util.Date;
import java.util.HashMap;

import web.requests.DataSaveTransaction;

/**
 * Fetches one feed with its first page and stores it through DataSaveTransaction.
 */
public class FetchFeedRequest extends ApiRequest {

    public final String feedKey;
    public final Date dateTime;

    public FetchFeedRequest(String feedKey, Date dateTime) {
        super("FetchFeed[" + feedKey + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.feedKey = feedKey;
        // A null dateTime falls back to getDateNowLastMinute at construction, so every
        // configureRequest call on this object sends the same timestamp.
        this.dateTime = dateTime != null ? dateTime : BelsatroUtil.time().getDateNowLastMinute();
        useCache = true;
        useAuthToken = false;
    }

    @Override
    public final void onSuccess(int statusCode, Object result) {
        JsonReader response = (JsonReader) result;
        // No save happens when parsing produced no reader.
        if (response != null) {
            BelsatroRealmHelper.transaction(new DataSaveTransaction(3, response)).runTransactionSync();
        }
    }

    @Override
    public final void configureRequest(ApiConnection apiConnection) {
        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", BelsatroUtil.time().timeServerFormat(dateTime));
        // The path comes from the feed_x string resource, filled with feedKey.
        apiConnection.setUrl(BelsatroUtil.api().makeServerXUrl(AppContext.getString(R.string.feed_x, feedKey), params));
        apiConnection.get();
    }
}
