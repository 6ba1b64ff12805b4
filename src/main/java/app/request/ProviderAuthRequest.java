/*
 * Abstract base for signing in through an external provider: subclasses fix the provider name, and
 * this class POSTs it as JSON with a device-token signature header and no auth token. A successful
 * response yields access and refresh tokens that are stored in the user session and then passed
 * into a synchronous Realm transaction. A failure parses a provider error into result and posts a
 * result runnable; a status error sends result and the response code to the result handler.
 */
package app.request;

import com.google.gson.stream.JsonReader;
import app.core.AppContext;

import app.parser.JsonReaderParser;
import app.api.MediaTypes;
import app.parser.RawResponseParser;

import app.callback.ResultRunnable;

import app.http.ApiConnection;
import okhttp3.RequestBody;

import android.os.Message;

import app.callback.CallbackDispatcher;
import app.support.MultiRoleHandler;
import app.model.ResourcePool;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.service.web.request.ProviderError;
import com.belsatro.sdk.util.engine.ApiUtilEngine;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;
import com.belsatro.studio.R;

/**
 * Represents an abstract request with provider authentication.
 */
public abstract class ProviderAuthRequest extends ApiRequest {

    public static final int AUTH_TYPE = 0;

    public final MultiRoleHandler deviceToken;

    public final String provider;

    public ProviderError result;

    public ProviderAuthRequest(String provider) {
        super(new RawResponseParser(AUTH_TYPE), new JsonReaderParser());
        // If the device token cannot be built, deviceToken stays null and the error is only
        // logged.
        MultiRoleHandler token = null;
        try {
            token = new MultiRoleHandler(13);
        } catch (JSONException e) {
            logError(e, "Device token not made");
        }
        deviceToken = token;
        this.provider = provider;
        useAuthToken = false;
        requiresSession = true;
    }

    @Override
    public final void configureRequest(ApiConnection connection) {
        ApiUtilEngine engine = BelsatroUtil.api();
        String loginUrl = AppContext.getString(R.string.rest_provider_login_path, provider);
        String url = engine.makeApiUrl(loginUrl);
        String deviceTokenSignature = deviceToken.finishSignature();
        // Only whether a signature exists is logged; its value is masked.
        log("DeviceToken: %s", deviceTokenSignature == null ? null : "***");
        connection.setHeader("Belsatro-Device-Token", deviceTokenSignature);
        JSONObject request = new JSONObject();
        try {
            request.put("provider", provider);
            log("POST:\n%s", request.toString(2));
        } catch (JSONException e) {
            logError(e, "Error making JSON");
        }
        RequestBody body = RequestBody.create(request.toString(), MediaTypes.JSON);
        connection.setUrl(url);
        connection.setMethod("POST", body);
    }

    @Override
    public final void onFailure(int responseCode, Object response) {
        JsonReader providerResult = (JsonReader) response;
        // result keeps the parsed error, and onStatusError sends whatever it holds.
        result = ProviderError.parse(providerResult);
        Runnable response2 = new ResultRunnable(this, responseCode, 2);
        ResourcePool.post(response2);
    }

    @Override
    public final void onSuccess(int responseCode, Object response) {
        JSONObject tokens = (JSONObject) response;
        if (tokens != null) {
            // optString returns an empty string for a missing key, and that value is stored as it
            // is.
            String accessTokenString = tokens.optString("access_token");
            String refreshTokenString = tokens.optString("refresh_token");
            AppContext.instance.userSession.storeAccessToken(accessTokenString);
            AppContext.instance.userSession.storeRefreshToken(refreshTokenString);
            // The whole token object goes to the transaction after both tokens are stored.
            Realm.Transaction transaction = new CallbackDispatcher(tokens, 7);
            BelsatroRealmHelper.transaction(transaction).runTransactionSync();
        }
    }

    @Override
    public final void onStatusError(int responseCode) {
        Message data = Message.obtain();
        data.what = 3;
        // obj is null unless onFailure has stored a parsed error before this runs.
        data.obj = result;
        data.arg1 = responseCode;
        resultHandler.sendMessage(data);
    }

}
