/*
 * Requests one feed page by feed key and page key and saves the answer to the local Realm store.
 * configureRequest sets up a GET with a timestamp parameter, and onSuccess passes the parsed
 * JsonReader to a save transaction.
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

import java.util.HashMap;

import web.requests.DataSaveTransaction;

/**
 * Fetches the page of a feed that starts at a page key (a page's next_page_key) and stores it
 * through DataSaveTransaction 4 (the page's key is "feedKey/pageKey").
 */
public class FetchFeedPageRequest extends ApiRequest {

    public final String feedKey;
    public final String pageKey;

    public FetchFeedPageRequest(String feedKey, String pageKey) {
        // The request name embeds both keys, for example "FetchFeedPage[news/abc]" for feed "news"
        // and page "abc".
        super("FetchFeedPage[" + feedKey + "/" + pageKey + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.feedKey = feedKey;
        this.pageKey = pageKey;
        useCache = true;
        useAuthToken = false;
    }

    @Override
    public final void onSuccess(int statusCode, Object result) {
        JsonReader response = (JsonReader) result;
        // A null response saves nothing.
        if (response != null) {
            BelsatroRealmHelper.transaction(new DataSaveTransaction(4, response)).runTransactionSync();
        }
    }

    @Override
    public final void configureRequest(ApiConnection apiConnection) {
        HashMap<String, String> params = new HashMap<>();
        // Unlike FetchFeedRequest, the timestamp is read each time the request is configured
        // rather than fixed at construction.
        params.put("timestamp", BelsatroUtil.time().timeServerFormat(BelsatroUtil.time().getDateNowLastMinute()));
        // The path comes from the feed_page_x string resource, filled with feedKey and then
        // pageKey.
        apiConnection.setUrl(BelsatroUtil.api().makeServerXUrl(AppContext.getString(R.string.feed_page_x, feedKey, pageKey), params));
        apiConnection.get();
    }
}
