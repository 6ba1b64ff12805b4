package app.request;

import app.core.AppContext;
import app.core.UserSession;

import app.web.JsonRequestSerializer;
import app.web.RequestConfig;

import T8.B_2;

import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.HashMap;

import org.json.JSONObject;
import com.belsatro.studio.R;

public final class LogoutRequest extends ApiRequest {

    public final String userId;

    public boolean credentialsExpired = false;

    /**
     * The user key is read once here, so the DELETE targets whoever was signed in when the request
     * was built, even if the session changes before it is sent.
     */
    public LogoutRequest() {
        super(new JsonRequestSerializer(), new RequestConfig(0));
        userId = UserSession.getUserKey();
        useAuthToken = true;
    }

    @Override
    public final void configureRequest(B_2 connection) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("u", userId);
        String urlPath = AppContext.getString(R.string.rest_user_path, userId, params);
        String url = BelsatroUtil.api().makeApiUrl(urlPath);
        connection.a("Content-Type", "application/json");
        connection.f(url);
        connection.e("DELETE", U8.b_2.d);
    }

    @Override
    public final void handleErrorResponse(int responseCode, Object error) {
        JSONObject errorResult = (JSONObject) error;
        if (errorResult != null) {
            log("errorResult: %s", errorResult.toString());
            String errorCode = errorResult.optString("code");
            // Set only when the error body carries this exact code; a null body leaves the flag
            // false.
            credentialsExpired = "CREDENTIAL_TOO_OLD_LOGIN_AGAIN".equals(errorCode);
        }
    }

    @Override
    public final void handleSuccessResponse(int responseCode, Object response) {
    }

    @Override
    public final void onFailure(int responseCode) {
    }

    @Override
    public final void onConnectionError(int attempts) {
    }

}
