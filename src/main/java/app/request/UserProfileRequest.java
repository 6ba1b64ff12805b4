/*
 * Requests the current user's profile and feeds the JSON reader to the user session as a token
 * response. Configuration sets the URL from the session's user key and then runs a synchronous
 * Realm transaction that receives this request and the connection. Status errors and connection
 * errors are reported to the result handler.
 */
package app.request;

import com.google.gson.stream.JsonReader;
import app.core.AppContext;
import app.core.UserSession;

import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import app.transaction.RegisterTransactionTask;

import app.http.ApiConnection;

import android.os.Message;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONObject;
import com.belsatro.studio.R;

public final class UserProfileRequest extends ApiRequest {

    public static final int SYNC_TYPE = 0;

    public final String userKey;


    public UserProfileRequest(String userKey) {
        super(new JsonReaderParser(),new RawResponseParser(SYNC_TYPE));
        // configureRequest builds the URL from the session's key, not from this field.
        this.userKey = userKey;
        useAuthToken = true;
    }

    @Override
    public final void configureRequest(ApiConnection connection) {
        HashMap<String, String> params = new HashMap<>();
        String userKey = UserSession.getUserKey();
        params.put("u", userKey);
        String userPath = AppContext.getString(R.string.rest_current_user_path, userKey);
        String url = BelsatroUtil.api().makeApiUrl(userPath, params);
        connection.setUrl(url);
        // No HTTP method is set in this method; the connection is handed to the transaction task
        // along with this request.
        BelsatroRealmHelper.transaction((Realm.Transaction) new RegisterTransactionTask(3, this, connection)).runTransactionSync();
    }

    @Override
    public final void onFailure(int responseCode, Object error) {
        JSONObject errorResult = (JSONObject) error;
        if (errorResult != null) {
            log("errorResult: %s", errorResult.toString());
        }
    }

    @Override
    public final void onSuccess(int responseCode, Object response) {
        JsonReader result = (JsonReader) response;
        if (result != null) {
            UserSession session = AppContext.instance.userSession;
            session.handleTokenResponse(result);
        }
    }

    @Override
    public final void onStatusError(int responseCode) {
        Message data = Message.obtain();
        data.what = 3;
        // Only the response code is sent; obj stays unset.
        data.arg1 = responseCode;
        resultHandler.sendMessage(data);
    }

    @Override
    public final void onConnectionError(int attempts) {
        // A connection failure carries no code or payload, only the message type.
        resultHandler.sendEmptyMessage(2);
    }

}
