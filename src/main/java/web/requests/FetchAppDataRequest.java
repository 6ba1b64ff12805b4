/*
 * Builds a GET request for one app's data as of a timestamp, and stores a successful response
 * through a synchronous realm helper transaction. The constructor fills in a missing timestamp
 * before configureRequest turns it into a query parameter, so the value is fixed when the request
 * is built, not when it is sent.
 */
package web.requests;

import app.core.AppContext;

import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import app.http.ApiConnection;
import app.http.ApiResult;

import app.sdk.MultiplexCallback;

import fragment.TaggedCallback;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import com.google.gson.stream.JsonReader;

import java.util.Date;
import java.util.HashMap;

import R.SwitchTask;

public final class FetchAppDataRequest extends ApiRequest {

    public final String appId;
    public final Date timestamp;

    public FetchAppDataRequest(String appId, Date timestamp) {
        // For appId "42" the request name is "FetchAppData[42]".
        super("FetchAppData[" + appId + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.appId = appId;

        if (timestamp == null) {
            timestamp = BelsatroUtil.time().getDateNowLastMinute();
        }
        this.timestamp = timestamp;

        useCache = true;
        useAuthToken = false;
    }

    @Override
    public final void onFailure(int requestId, Object result) {
        ApiResult apiResult = (ApiResult) result;
    }

    @Override
    public final void onSuccess(int requestId, Object result) {
        JsonReader response = (JsonReader) result;
        if (response != null) {
            // Runs with runTransactionSync, unlike the asynchronous run in CachedDataLoader; a
            // null response stores nothing.
            BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new TaggedCallback(23, this, response))
                    .onResult(new SwitchTask(16))
                    .onSuccess(new MultiplexCallback(this, 29))
                    .runTransactionSync();
        }
    }

    @Override
    public final void configureRequest(ApiConnection connection) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("timestamp", BelsatroUtil.time().timeServerFormat(this.timestamp));

        // The path comes from the app_x string formatted with appId, and the timestamp is added in
        // server format.
        String url = BelsatroUtil.api().makeServerXUrl(AppContext.getString(R.string.app_x, this.appId), paramMap);
        connection.setUrl(url);
        connection.get();
    }
}
