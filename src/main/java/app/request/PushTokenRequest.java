/*
 * Registers a push messaging token with the server by POSTing it, with the provider key, as JSON
 * to a path built from the default app's studio profile. A success records whether the server
 * created a new registration and passes the response to the user session as a token response; a
 * failure collects the parsed error entries into items.
 */
package app.request;

import com.google.gson.stream.JsonReader;
import app.core.AppContext;
import app.core.UserSession;

import app.parser.JsonReaderParser;
import app.api.MediaTypes;

import app.http.ApiConnection;
import okhttp3.RequestBody;

import app.datastore.DataHelpers;
import app.support.MultiRoleHandler;

import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.service.web.request.ErrorData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.belsatro.studio.R;

public final class PushTokenRequest extends ApiRequest {

    public final String firebaseToken;


    public boolean registered = false;
    public final ArrayList items = new ArrayList<>();

    public PushTokenRequest(String firebaseToken) {
        super(new JsonReaderParser(),new JsonReaderParser());
        try {
            new MultiRoleHandler(13);
        } catch (JSONException e) {
            logError(e, "Device token not made");
        }
        this.firebaseToken = firebaseToken;
        useDeviceToken = true;
    }

    @Override
    public final void configureRequest(ApiConnection connection) {

        // The request is configured only when the default app data and its studio profile are both
        // loaded; otherwise no URL or method is set here.
        BelsatroAppData app = (BelsatroAppData) DataHelpers.createAppHelper(DataHelpers.getDefaultAppId()).loadData();

        if(app != null && app.getStudioAppProfile() != null){
            String providerKey = app.getStudioAppProfile().getProviderKey();
            String firebaseProject = app.getStudioAppProfile().getFirebaseProject();
            // Provider key and project fill the path placeholders in that order.
            String pushTokenUrl = AppContext.getString(R.string.rest_push_token_path, providerKey, firebaseProject);
            String url = BelsatroUtil.api().makeApiUrl(pushTokenUrl);
            JSONObject object = new JSONObject();

            try {

                object.put("provider",providerKey);
                object.put("firebase_token",firebaseToken);

                log("POST:\n%s", object.toString(2));

            } catch (JSONException e) {
                logError(e,"Error making JSON");
            }
            RequestBody body = RequestBody.create(object.toString(), MediaTypes.JSON);

            connection.setUrl(url);
            connection.setMethod("POST",body);

        }

    }

    @Override
    public final void onFailure(int responseCode, Object error) {
        JsonReader response = (JsonReader) error;

        if (response != null) {
            // Parsed errors are appended to items; a null error reader adds nothing.
            items.addAll(ErrorData.parseErrors(response));
        }

    }

    @Override
    public final void onSuccess(int responseCode, Object response) {
        JsonReader apiResponse = (JsonReader) response;
        if (apiResponse != null) {
            // Only 201 Created counts as registered; a 200 response leaves it false, and a null
            // reader leaves both registered and the session untouched.
            registered = responseCode == HttpURLConnection.HTTP_CREATED;
            UserSession session = AppContext.instance.userSession;
            session.handleTokenResponse(apiResponse);
        }
    }

}
