/*
 * Fetches shop data for one shop key with a GET carrying a timestamp parameter. On success it
 * hands the response reader to DataSaveTransaction, run synchronously so parsing and storing
 * finish before onSuccess returns.
 */
package app.purchase;

import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;
import app.core.AppContext;
import app.http.ApiConnection;
import app.http.ApiResult;
import com.google.gson.stream.JsonReader;
import app.util.StringUtils;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Date;
import java.util.HashMap;

import web.requests.DataSaveTransaction;

public final class FetchShopRequest extends ApiRequest {
    public static final int defaultFlag = 0;
    public final Date lastMinuteDate;
    public final String shopKey;

    public FetchShopRequest(String str) {
        super(StringUtils.concat("FetchBelsatroShop[", str, "]"), new JsonReaderParser(), new RawResponseParser(1));
        this.shopKey = str;
        // The time is captured at construction, so the timestamp reflects when the request was
        // created, not when it is sent.
        this.lastMinuteDate = BelsatroUtil.time().getDateNowLastMinute();
        this.uniqueRequest = true;
        this.useAuthToken = true;
    }

    @Override
    public final void onFailure(int i, Object obj) {
        ApiResult apiResult = (ApiResult) obj;
    }

    @Override
    public final void onSuccess(int i, Object obj) {
        JsonReader apiResponse = (JsonReader) obj;
        if (apiResponse != null) {
            // A null response writes nothing.
            BelsatroRealmHelper.transaction(new DataSaveTransaction(5, apiResponse)).runTransactionSync();
        }
    }

    @Override
    public final void configureRequest(ApiConnection apiConnection) {
        HashMap<String, String> map = new HashMap<>();
        // The timestamp parameter is the construction time in the server's time format.
        map.put("timestamp", BelsatroUtil.time().timeServerFormat(this.lastMinuteDate));
        String strMakeApiUrl = BelsatroUtil.api().makeApiUrl(AppContext.getString(2131951668, this.shopKey), map);
        apiConnection.setUrl(strMakeApiUrl);
        apiConnection.get();
    }
}
