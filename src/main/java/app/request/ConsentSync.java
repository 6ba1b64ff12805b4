/*
 * Builds a POST of every consent answer stored in Realm, serialized as JSON, to the my-consents
 * endpoint for the signed-in user's key. The caller sets callback and then calls start, which
 * hands it on as the confirmation callback and subscribes the request. configureRequest then reads
 * the stored answers while the connection is being set up, so the answers sent are the ones stored
 * at that moment.
 */
package app.request;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.studio.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import app.api.MediaTypes;
import app.core.AppContext;
import app.core.UserSession;
import app.http.ApiConnection;
import network.RequestPart;
import okhttp3.RequestBody;

/** Sends the user's stored consent answers ({"consents": [{consent_key, is_consent, is_accept_all}]}); callback hears whether it went through. */
public final class ConsentSync extends ApiRequest {
    public static final int CONSENT_VERSION = 0;

    public ConfirmCallback callback;

    public ConsentSync(RequestPart successPart, RequestPart errorPart) {
        super("ConsentSync", successPart, errorPart);
        useAuthToken = true;
    }

    /**
     * Only the value of callback at this moment is passed on, so it has to be set before start is
     * called.
     */
    public void start() {
        confirmCallback = callback;
        subscribe();
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        // copyFromRealm returns unmanaged copies, so the answers can still be read after the read
        // transaction is over.
        List<BelsatroUserConsentData> answers = BelsatroRealm.getData(BelsatroRealmHelper.read(
                (BelsatroRealmHelper.BelsatroTransaction<List<BelsatroUserConsentData>>) realm -> realm.copyFromRealm(realm.where(BelsatroUserConsentData.class).findAll())));
        JSONObject body = new JSONObject();
        try {
            JSONArray consents = new JSONArray();
            // With no stored answers the loop adds nothing and the body is {"consents": []}.
            for (BelsatroUserConsentData answer : answers) {
                consents.put(new JSONObject().put("consent_key", answer.getConsentKey())
                        .put("is_consent", answer.isConsent()).put("is_accept_all", answer.isAcceptAll()));
            }
            body.put("consents", consents);
        } catch (JSONException e) {
            // The request still goes out, carrying the body as far as it was built.
            logError(e, "Error making JSON");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("u", UserSession.getUserKey());
        connection.setUrl(BelsatroUtil.api().makeApiUrl(AppContext.getString(R.string.rest_my_consents_path), params));
        connection.setMethod("POST", RequestBody.create(body.toString(), MediaTypes.JSON));
    }
}
