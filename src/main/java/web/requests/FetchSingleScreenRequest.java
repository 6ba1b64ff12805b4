/*
 * Builds a GET request for a single screen as of a timestamp. On success it writes the response as
 * screen data with DataSaveTransaction type 0 in a synchronous transaction. A null timestamp is
 * replaced in the constructor by BelsatroUtil's getDateNowLastMinute value, which configureRequest
 * then formats into the timestamp query parameter.
 */
package web.requests;

import app.core.AppContext;

import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import app.http.ApiConnection;
import app.http.ApiResult;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import com.google.gson.stream.JsonReader;

import java.util.Date;
import java.util.HashMap;

public final class FetchSingleScreenRequest extends ApiRequest {

    public final String screenId;
    public final Date timestamp;

    public FetchSingleScreenRequest(String screenId, Date timestamp) {
        // The request name embeds the screen id, for example "FetchSingleScreen[home]".
        super("FetchSingleScreen[" + screenId + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.screenId = screenId;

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
        // A null response skips the transaction.
        if (response != null) {
            BelsatroRealmHelper.transaction(new DataSaveTransaction(0, response))
                    .runTransactionSync();
        }
    }

    @Override
    public final void configureRequest(ApiConnection connection) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("timestamp", BelsatroUtil.time().timeServerFormat(this.timestamp));

        // Differs from FetchAppDataRequest only in the screen_x string and the id it is formatted
        // with.
        String url = BelsatroUtil.api().makeServerXUrl(AppContext.getString(R.string.screen_x, this.screenId), paramMap);
        connection.setUrl(url);
        connection.get();
    }
}
