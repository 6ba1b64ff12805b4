/*
 * Asks the server to restore a subscription from a purchase token. configureRequest posts the
 * token as JSON to a URL from a string resource, with the user key as query parameter u. onSuccess
 * hands the response reader and this request to RegisterTransactionTask, run synchronously as a
 * Realm transaction.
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
import app.transaction.RegisterTransactionTask;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class RestoreSubscriptionRequest extends ApiRequest {
    public static final int defaultFlag = 0;
    public final String purchaseToken;

    public RestoreSubscriptionRequest(String str) {
        // Unlike the purchase requests, the name holds no key or token.
        super("RestoreSubscription[]", new JsonReaderParser(), new RawResponseParser(1));
        this.purchaseToken = str;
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
            // A null response writes nothing; otherwise reading and storing finish before
            // onSuccess returns.
            BelsatroRealmHelper.transaction((Realm.Transaction) new RegisterTransactionTask(1, this, apiResponse)).runTransactionSync();
        }
    }

    @Override
    public final void configureRequest(ApiConnection apiConnection) {
        HashMap<String, String> map = new HashMap<>();
        map.put("u", UserSession.getUserKey());
        String strMakeApiUrl = BelsatroUtil.api().makeApiUrl(AppContext.getString(2131951678), map);
        apiConnection.setHeader("Content-Type", "application/json");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("purchase_token", this.purchaseToken);
            // Only the key names are logged, not the token.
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
