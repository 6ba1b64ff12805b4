/*
 * Fetches the signed-in user's record with an authenticated GET and hands the JSON reader to the
 * user session, which processes it as a token response. On a status error it logs out when the
 * server answers 403 for a logged-in session, then reports the code, and the user key if one is
 * present, to the result handler.
 */
package app.request;

import com.google.gson.stream.JsonReader;
import app.core.AppContext;
import app.core.UserSession;

import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import app.http.ApiConnection;

import android.os.Message;

import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.HashMap;
import com.belsatro.studio.R;

public final class CurrentUserRequest extends ApiRequest {

    public CurrentUserRequest() {
        super(new JsonReaderParser(), new RawResponseParser(1));
        useAuthToken = true;
    }

    @Override
    public final void configureRequest(ApiConnection connection) {
        HashMap<String, String> params = new HashMap<>();
        // The same session key fills both the u query parameter and the path placeholder.
        String userId = UserSession.getUserKey();
        params.put("u", userId);
        String getUserUrl = AppContext.getString(R.string.rest_current_user_path, userId);
        String url = BelsatroUtil.api().makeApiUrl(getUserUrl, params);
        connection.setUrl(url);
        connection.get();
    }

    @Override
    public final void onFailure(int responseCode, Object error) {
        // Nothing to do, currently.
    }

    @Override
    public final void onSuccess(int responseCode, Object response) {
        JsonReader result = (JsonReader) response;
        UserSession session = AppContext.instance.userSession;
        session.handleTokenResponse(result);
    }

    @Override
    public final void onStatusError(int responseCode) {
        Message data;
        // Only a 403 ends the session, and only if one is logged in; other codes are reported
        // without logging out.
        if (responseCode == 403 && AppContext.instance.userSession.isLoggedIn()) {
            AppContext.instance.userSession.logout();
        }
        data = Message.obtain();
        data.what = 3;
        data.arg1 = responseCode;
        // The key is read after the possible logout above, and obj is left unset when it is null.
        String key = UserSession.getUserKey();
        if (key != null) {
            data.obj = key;
        }

        resultHandler.sendMessage(data);
    }
}
