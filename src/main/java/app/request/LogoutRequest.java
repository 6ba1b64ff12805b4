/*
 * Ends the user's session on the server by sending an authenticated DELETE, with an empty body, to
 * the user resource of the key captured at construction. Only failures are acted on: an error
 * object whose code says the credentials are too old sets the public credentialsExpired flag.
 */
package app.request;

import app.api.MediaTypes;
import com.google.gson.stream.JsonReader;
import app.core.AppContext;
import app.core.UserSession;

import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import app.http.ApiConnection;

import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.HashMap;

import org.json.JSONObject;
import com.belsatro.studio.R;

public final class LogoutRequest extends ApiRequest {

    public final String userId;

    /**
     * Stays false unless onFailure sees the matching error code; optString yields an empty string
     * when code is missing, which does not match.
     */
    public boolean credentialsExpired = false;

    public LogoutRequest() {
        super(new JsonReaderParser(), new RawResponseParser(0));
        userId = UserSession.getUserKey();
        useAuthToken = true;
    }

    @Override
    public final void configureRequest(ApiConnection connection) {
        HashMap<String, String> params = new HashMap<String, String>();
        // userId was taken when the request was built, so a later session change does not alter
        // the target.
        params.put("u", userId);
        String urlPath = AppContext.getString(R.string.rest_user_path, userId);
        String url = BelsatroUtil.api().makeApiUrl(urlPath, params);
        connection.setHeader("Content-Type", "application/json");
        connection.setUrl(url);
        connection.setMethod("DELETE", MediaTypes.EMPTY_BODY);
    }

    @Override
    public final void onFailure(int responseCode, Object error) {
        JSONObject errorResult = (JSONObject) error;
        if (errorResult != null) {
            log("errorResult: %s", errorResult.toString());
            String errorCode = errorResult.optString("code");
            credentialsExpired = "CREDENTIAL_TOO_OLD_LOGIN_AGAIN".equals(errorCode);
        }
    }

    @Override
    public final void onSuccess(int responseCode, Object response) {
    }

    @Override
    public final void onStatusError(int responseCode) {
    }

    @Override
    public final void onConnectionError(int attempts) {
    }

}
