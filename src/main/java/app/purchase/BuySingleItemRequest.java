/*
 * Reports a single-item purchase for a package to the server. configureRequest builds a POST whose
 * URL comes from a string resource taking the package key, with the user key as query parameter u
 * and the purchase token and app key as the JSON body. onSuccess parses the response into purchase
 * data and upserts it through PurchaseTransaction variant 0. PurchaseCallbacks mode 0 then
 * announces a 2xx response.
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

public final class BuySingleItemRequest extends ApiRequest {
    public final String appKey;
    public final String packageKey;
    public final String purchaseToken;

    public BuySingleItemRequest(String str, String str2, String str3, String str4) {
        // The first argument, the shop, appears only in the request name; the package key is also
        // kept for the URL.
        super(StringUtils.concat("BuySingleItem[shop:", str, " package:", str2, "]"), new JsonReaderParser(), new RawResponseParser(1));
        this.packageKey = str2;
        this.purchaseToken = str3;
        this.appKey = str4;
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
            BelsatroPurchaseData belsatroPurchaseData = (BelsatroPurchaseData) BelsatroRealm.getGsonParser().fromJson(apiResponse, BelsatroPurchaseData.class);
            // The transaction runs synchronously, so the after-transaction callback fires with
            // response code i before onSuccess returns.
            BelsatroRealmHelper.transaction(new PurchaseTransaction(belsatroPurchaseData, 0)).onAfterTransaction(new PurchaseCallbacks(i, 0)).runTransactionSync();
        }
    }

    @Override
    public final void configureRequest(ApiConnection apiConnection) {
        HashMap<String, String> map = new HashMap<>();
        map.put("u", UserSession.getUserKey());
        String strMakeApiUrl = BelsatroUtil.api().makeApiUrl(AppContext.getString(2131951674, this.packageKey), map);
        apiConnection.setHeader("Content-Type", "application/json");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("purchase_token", this.purchaseToken);
            jSONObject.put("app_key", this.appKey);
            // Only the key names are logged, not the token or app key values.
            logDebug("Payload keys:\n%s", jSONObject.names());
        } catch (JSONException e) {
            // If a put fails, the object built so far is still serialized and sent.
            logException(e, "Error making post JSON");
        }
        String string = jSONObject.toString();
        int flag = HttpMethod.defaultFlag;
        RequestBody requestBody = RequestBody.create(string, MediaTypes.JSON);
        apiConnection.setUrl(strMakeApiUrl);
        apiConnection.setMethod("POST", requestBody);
    }
}
