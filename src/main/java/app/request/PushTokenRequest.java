package app.request;

import app.core.AppContext;
import app.core.UserSession;

import app.web.JsonRequestSerializer;
import app.web.MediaTypes;

import T8.B_2;
import T8.D_2;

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
        super(new JsonRequestSerializer(),new JsonRequestSerializer());
        new MultiRoleHandler(13);
        this.firebaseToken = firebaseToken;
        useDeviceToken = true;
    }

    @Override
    public final void configureRequest(B_2 connection) {

        BelsatroAppData app = (BelsatroAppData) DataHelpers.createAppHelper(DataHelpers.getDefaultAppId()).getData();

        // Nothing is configured when the default app or its studio profile is missing. Otherwise
        // the path is built from the provider key and the Firebase project.
        if(app != null && app.getStudioAppProfile() != null){
            String providerKey = app.getStudioAppProfile().getProviderKey();
            String firebaseProject = app.getStudioAppProfile().getFirebaseProject();
            String pushTokenUrl = AppContext.getString(R.string.rest_push_token_path, providerKey, firebaseProject);
            String url = BelsatroUtil.api().makeApiUrl(pushTokenUrl);
            JSONObject object = new JSONObject();

            // A JSON error is only logged; the body is still sent with whatever fields were put
            // before it.
            try {

                object.put("provider",providerKey);
                object.put("firebase_token",firebaseToken);

                // The indented form is for the log only; the body below uses the compact toString.
                log("POST:\n%s", object.toString(2));

            } catch (JSONException e) {
                logError(e,"Error making JSON");
            }
            D_2 body = d8.e_2.k(object.toString(), MediaTypes.JSON);

            connection.f(url);
            connection.e("POST",body);

        }

    }

    @Override
    public final void handleErrorResponse(int responseCode, Object error) {
        i8.b_2 response = (i8.b_2) error;

        // Parsed errors accumulate in items across responses; nothing here clears them.
        if (response != null) {
            items.addAll(ErrorData.parseErrors(response));
        }

    }

    @Override
    public final void handleSuccessResponse(int responseCode, Object response) {
        i8.b_2 apiResponse = (i8.b_2) response;
        if (apiResponse != null) {
            // True only for 201 Created and a non-null body; any other success code leaves it
            // false.
            registered = responseCode == HttpURLConnection.HTTP_CREATED;
            UserSession session = AppContext.instance.userSession;
            session.handleTokenResponse(apiResponse);
        }
    }

}
