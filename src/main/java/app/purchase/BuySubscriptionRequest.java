/*
 * Reports a subscription purchase for a package to the server. configureRequest posts the purchase
 * token and app key as JSON to a URL taken from a string resource with the package key, adding the
 * user key as query parameter u. onSuccess parses the reply into purchase data and upserts it
 * through PurchaseTransaction variant 1; PurchaseCallbacks mode 1 then announces a 2xx response.
 * onFailure logs the error response body.
 */
package app.purchase;

import app.parser.JsonReaderParser;
import app.api.MediaTypes;
import app.parser.RawResponseParser;
import app.core.AppContext;
import app.core.UserSession;
import app.http.ApiConnection;
import app.http.ApiResult;
import app.http.HttpMethod;
import okhttp3.RequestBody;
import com.google.gson.stream.JsonReader;
import app.util.StringUtils;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class BuySubscriptionRequest extends ApiRequest {
    public static final int defaultFlag = 0;
    public final String appKey;
    public final String packageKey;
    public final String purchaseToken;

    public BuySubscriptionRequest(String str, String str2, String str3, String str4) {
        // The shop argument is used only in the request name.
        super(StringUtils.concat("BuySubscription[shop:", str, " package:", str2, "]"), new JsonReaderParser(), new RawResponseParser(1));
        this.packageKey = str2;
        this.purchaseToken = str3;
        this.appKey = str4;
        this.uniqueRequest = true;
        this.useAuthToken = true;
    }

    @Override
    public final void onFailure(int i, Object obj) {
        ApiResult apiResult = (ApiResult) obj;
        // A null result is not logged; otherwise the response text is written to the error log.
        if (apiResult != null) {
            logError("errorResult: %s", BelsatroUtil.api().getResponseString(apiResult));
        }
    }

    @Override
    public final void onSuccess(int i, Object obj) {
        JsonReader apiResponse = (JsonReader) obj;
        if (apiResponse != null) {
            BelsatroPurchaseData belsatroPurchaseData = (BelsatroPurchaseData) BelsatroRealm.getGsonParser().fromJson(apiResponse, BelsatroPurchaseData.class);
            // Runs synchronously, so storage and the announcement both finish before onSuccess
            // returns; i is the response code that the callback checks.
            BelsatroRealmHelper.transaction(new PurchaseTransaction(belsatroPurchaseData, 1)).onAfterTransaction(new PurchaseCallbacks(i, 1)).runTransactionSync();
        }
    }

    @Override
    public final void configureRequest(ApiConnection apiConnection) {
        HashMap<String, String> map = new HashMap<>();
        map.put("u", UserSession.getUserKey());
        String strMakeApiUrl = BelsatroUtil.api().makeApiUrl(AppContext.getString(2131951675, this.packageKey), map);
        apiConnection.setHeader("Content-Type", "application/json");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("purchase_token", this.purchaseToken);
            jSONObject.put("app_key", this.appKey);
            // Logs only the body's key names, keeping the token out of the log.
            logDebug("Payload keys:\n%s", jSONObject.names());
        } catch (JSONException e) {
            logException(e, "Error making post JSON");
        }
        String string = jSONObject.toString();
        int flag = HttpMethod.defaultFlag;
        RequestBody requestBody = RequestBody.create(string, MediaTypes.JSON);
        apiConnection.setUrl(strMakeApiUrl);
        apiConnection.setMethod("POST", requestBody);
    }
}
