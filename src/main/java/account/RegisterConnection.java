/*
 * Sends the provider's ID token to the backend's provider login path as a JSON POST. When the
 * answer parses, it stores the access and refresh tokens and records whether the account is new.
 * The caller sets successListener and failureListener before start, because subscribe begins the
 * request and the outcome methods read those fields. Each listener is posted through ResourcePool
 * rather than called on the request's own thread.
 */
package account;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.MediaTypes;
import app.core.AppContext;
import app.http.ApiConnection;
import app.model.ResourcePool;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.studio.R;
import okhttp3.RequestBody;

/**
 * Registers a provider-signed-in user with the app's backend by the provider's ID token (POST
 * auth/providers/firebase): the answer's tokens are stored, newUser tells whether the backend made
 * the user now; successListener or failureListener hears the end (on the main thread).
 */
public final class RegisterConnection extends ApiRequest {
    public final String token;
    public p6.b_2 successListener;
    public Runnable failureListener;
    /**
     * Holds a value only after onSuccess gets a non-null response; until then, and on failure, it
     * stays false.
     */
    public boolean newUser;

    public RegisterConnection(String token) {
        super("RegisterConnection", new RawResponseParser(0), new JsonReaderParser());
        this.token = token;
        requiresSession = true;
    }

    public void start() {
        subscribe();
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        JSONObject body = new JSONObject();
        // A JSONException from put is only logged, and the request still goes out with whatever
        // fields were added.
        try {
            body.put("provider", "firebase");
            body.put("token", token);
        } catch (JSONException e) {
            logError(e, "Error making JSON");
        }
        // The path resource takes the provider name as its format argument, the same name the
        // body's "provider" field carries.
        connection.setUrl(BelsatroUtil.api().makeApiUrl(AppContext.getString(R.string.rest_provider_login_path, "firebase")));
        connection.setMethod("POST", RequestBody.create(body.toString(), MediaTypes.JSON));
    }

    @Override
    public void onSuccess(int responseCode, Object response) {
        JSONObject tokens = (JSONObject) response;
        // A null parsed response skips storing tokens, but successListener is still notified.
        if (tokens != null) {
            AppContext.instance.userSession.storeAccessToken(tokens.optString("access_token"));
            AppContext.instance.userSession.storeRefreshToken(tokens.optString("refresh_token"));
            // optBoolean gives false when is_new_user is absent, and optString gives an empty
            // string for a missing token.
            newUser = tokens.optBoolean("is_new_user");
        }
        if (successListener != null) {
            ResourcePool.post(successListener::onSuccess);
        }
    }

    @Override
    public void onFailure(int responseCode, Object error) {
        if (failureListener != null) {
            ResourcePool.post(failureListener);
        }
    }

    @Override
    public void onStatusError(int responseCode) {
        // A non-success HTTP status goes through onFailure with no error object, so
        // failureListener hears both kinds of failure.
        onFailure(responseCode, null);
    }
}
