/*
 * Reports a store purchase of a vote package to the server, signed with the auth token.
 * configureRequest puts the package key into the URL path and the user key into the u query
 * parameter. The shop, contest, participant, vote count, purchase token and app key go into a JSON
 * body. When a response body arrives, onSuccess reads it as BelsatroPurchaseData through the realm
 * Gson parser. It writes that object with PurchaseTransaction kind 0 and then runs
 * PurchaseCallbacks with the status value it was given. An empty response skips both steps.
 */
package app.purchase;

import app.parser.JsonReaderParser;
import app.api.MediaTypes;
import app.parser.RawResponseParser;
import app.core.AppContext;
import app.core.UserSession;
import app.http.ApiConnection;
import okhttp3.RequestBody;
import com.google.gson.stream.JsonReader;
import app.util.StringUtils;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.studio.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs a store purchase token of a vote package with the contest and participant the votes are
 * for; the server verifies it and adds the votes. A parsed response is upserted like a single item.
 */
public final class ConsumeVoteRequest extends ApiRequest {
    public final String shopKey;
    public final String packageKey;
    public final String contestKey;
    public final String participantKey;
    /**
     * Sent as a JSON number, not a string.
     */
    public final int count;
    public final String purchaseToken;
    public final String appKey;

    public ConsumeVoteRequest(String shopKey, String packageKey, String contestKey, String participantKey, int count, String purchaseToken, String appKey) {
        super(StringUtils.concat("ConsumeVote[shop:", shopKey, " package:", packageKey, "]"), new JsonReaderParser(), new RawResponseParser(1));
        this.shopKey = shopKey;
        this.packageKey = packageKey;
        this.contestKey = contestKey;
        this.participantKey = participantKey;
        this.count = count;
        this.purchaseToken = purchaseToken;
        this.appKey = appKey;
        this.uniqueRequest = true;
        // Each instance copies its inputs into final fields, so a request's body is fixed once it
        // is built.
        this.useAuthToken = true;
    }

    @Override
    public final void onSuccess(int i, Object obj) {
        JsonReader apiResponse = (JsonReader) obj;
        // A null reader, as JsonReaderParser gives for an empty body, leaves the stored purchases
        // untouched and calls no callback.
        if (apiResponse != null) {
            BelsatroPurchaseData belsatroPurchaseData = (BelsatroPurchaseData) BelsatroRealm.getGsonParser().fromJson(apiResponse, BelsatroPurchaseData.class);
            // The write runs synchronously here, and PurchaseCallbacks receives the same status
            // value i once it is done.
            BelsatroRealmHelper.transaction(new PurchaseTransaction(belsatroPurchaseData, 0)).onAfterTransaction(new PurchaseCallbacks(i, 0)).runTransactionSync();
        }
    }

    @Override
    public final void configureRequest(ApiConnection apiConnection) {
        HashMap<String, String> map = new HashMap<>();
        map.put("u", UserSession.getUserKey());
        // Only the package key is in the path; the shop key travels in the body.
        String url = BelsatroUtil.api().makeApiUrl(AppContext.getString(R.string.consume_vote_x, this.packageKey), map);
        apiConnection.setHeader("Content-Type", "application/json");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("shop_key", this.shopKey);
            jSONObject.put("contest_key", this.contestKey);
            jSONObject.put("participant_key", this.participantKey);
            jSONObject.put("count", this.count);
            jSONObject.put("purchase_token", this.purchaseToken);
            jSONObject.put("app_key", this.appKey);
        } catch (JSONException e) {
            // A failed put is only logged; the request still goes out with the fields that were
            // put before the failure.
            logException(e, "Error making post JSON");
        }
        apiConnection.setUrl(url);
        apiConnection.setMethod("POST", RequestBody.create(jSONObject.toString(), MediaTypes.JSON));
    }
}
