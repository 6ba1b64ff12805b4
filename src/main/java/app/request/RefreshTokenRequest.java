/*
 * Exchanges the stored refresh token for a new token pair with an authenticated POST whose body is
 * empty and whose headers carry the decrypted refresh token and a device-token signature. New
 * tokens are stored only when the response holds both; a 401 failure logs the session out, while
 * connection errors are ignored.
 */
package app.request;

import org.json.JSONException;
import com.google.gson.stream.JsonReader;
import app.core.AppContext;
import app.core.UserSession;

import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import app.http.ApiConnection;
import okhttp3.RequestBody;

import android.util.Base64;

import app.support.MultiRoleHandler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.util.StringUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import com.belsatro.studio.R;

public final class RefreshTokenRequest extends ApiRequest {

    public final MultiRoleHandler deviceToken;


    // Mark: - Public API

    public RefreshTokenRequest() {
        super(new JsonReaderParser(), new RawResponseParser(1));
        MultiRoleHandler token = null;
        try {
            token = new MultiRoleHandler(13);
        } catch (JSONException e) {
            logError(e, "Device token not made");
        }
        this.deviceToken = token;
        useAuthToken = true;
        requiresSession = true;
    }

    // Mark: - Connection Callback

    @Override
    public final void configureRequest(ApiConnection connection) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        // The signature is finished when the request is configured, not when it is built.
        String sign = deviceToken.finishSignature();
        String userKey = UserSession.getUserKey();
        parameters.put("u", userKey);
        String refreshTokenUrl = AppContext.getString(R.string.rest_auth_token_path);
        String url = BelsatroUtil.api().makeApiUrl(refreshTokenUrl, parameters);
        UserSession session = AppContext.instance.userSession;
        // The refresh token is kept Base64-encoded and encrypted in preferences; it is decoded and
        // decrypted by the session, while a null or empty stored value is sent unchanged.
        String refreshToken = AppContext.instance.preferences.getString("belsatro_user_refresh_token", null);
        connection.setHeader("Belsatro-Refresh-Token", !StringUtils.isEmpty(refreshToken) ? session.decryptToken(Base64.decode(refreshToken, 0)) : refreshToken);
        connection.setHeader("Belsatro-Device-Token", sign);
        // POST is sent with a zero-length body and no media type, so everything the request
        // carries is in the URL and headers.
        byte[] content = new byte[0];
        RequestBody body = RequestBody.create(content, null);
        connection.setUrl(url);
        connection.setMethod("POST", body);
    }

    // Mark: - Response Callback

    @Override
    public final void onSuccess(int responseCode, Object response) {
        JsonReader tokenResponse = (JsonReader) response;
        if (tokenResponse != null) {
            // A null reader or a null parsed object leaves the stored tokens as they were.
            JsonObject token = BelsatroUtil.api().readJsonObject(tokenResponse);
            if (token != null) {
                // Example: {"access_token":"a","refresh_token":null} gives a and null, so nothing
                // is stored; absent keys also give null.
                String accessTokenString = stringOrNull(token.get("access_token"));
                String refreshTokenString = stringOrNull(token.get("refresh_token"));
                // Both tokens are replaced only when a non-empty access token and a refresh token
                // arrive, so a response without them keeps the stored pair.
                if (!StringUtils.isEmpty(accessTokenString) && refreshTokenString != null) {
                    UserSession session = AppContext.instance.userSession;
                    session.storeAccessToken(accessTokenString);
                    session = AppContext.instance.userSession;
                    session.storeRefreshToken(refreshTokenString);
                }
            }
        }
    }

    @Override
    public final void onFailure(int responseCode, Object error) {
        if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // UNAUTHORIZED (401): log out
            UserSession session = AppContext.instance.userSession;
            session.logout();
        }
    }

    @Override
    public final void onConnectionError(int attempts) {
    }

    /**
     * Maps a missing element or JSON null to null and anything else to its string form, so a
     * numeric token value would come back as its digits.
     */
    private static String stringOrNull(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
