package web.requests;

import app.core.AppContext;

import web.core.JsonRequestSerializer;
import web.core.RequestConfig;

import web.http.ApiConnection;
import web.http.ApiResult;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import web.response.ApiResponse;

import java.util.Date;
import java.util.HashMap;

public final class FetchSingleScreenRequest extends ApiRequest {

    public final String screenId;
    public final Date timestamp;

    /**
     * A null timestamp defaults to getDateNowLastMinute.
     */
    public FetchSingleScreenRequest(String screenId, Date timestamp) {
        super("FetchSingleScreen[" + screenId + "]", new JsonRequestSerializer(), new RequestConfig(1));
        this.screenId = screenId;

        if (timestamp == null) {
            timestamp = BelsatroUtil.time().getDateNowLastMinute();
        }
        this.timestamp = timestamp;

        // Cached responses are allowed and no auth token is sent.
        useCache = true;
        useAuthToken = false;
    }

    @Override
    public final void onApiResult(int requestId, Object result) {
        ApiResult apiResult = (ApiResult) result;
    }

    @Override
    public final void onResponse(int requestId, Object result) {
        ApiResponse response = (ApiResponse) result;
        if (response != null) {
            // Type 0 of DataSaveTransaction stores the screen; a null response is skipped.
            BelsatroRealmHelper.transaction(new DataSaveTransaction(0, response))
                    .runTransactionSync();
        }
    }

    @Override
    public final void configureRequest(ApiConnection connection) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("timestamp", BelsatroUtil.time().timeServerFormat(this.timestamp));

        // The path comes from a string resource formatted with screenId; the timestamp goes in the
        // query.
        String url = BelsatroUtil.api().makeServerXUrl(AppContext.getString(2131951667, this.screenId), paramMap);
        connection.setUrl(url);
        connection.send();
    }
}
