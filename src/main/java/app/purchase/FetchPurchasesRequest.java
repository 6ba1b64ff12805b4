/*
 * Issues a GET for one page of the user's purchases, adding the page key as parameter next when
 * one is given. onSuccess streams the JSON object: the purchases array becomes a list of purchase
 * data, next_page_key is kept for getKey, and any other field is skipped. The list is then saved
 * in one synchronous batch transaction. createRequest builds the request for a following page from
 * a key such as the one getKey returns.
 */
package app.purchase;

import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;
import app.core.AppContext;
import app.core.UserSession;
import app.http.ApiConnection;
import app.http.ApiResult;
import com.google.gson.stream.JsonReader;
import com.google.gson.Gson;
import app.storage.BatchSaveTransaction;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.service.web.request.ApiRequestFactory;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paged fetch of the user's purchases. As a ApiRequestFactory it builds the request for a given page
 * key.
 */
public final class FetchPurchasesRequest extends ApiRequest implements ApiRequestFactory {
    public static final int defaultFlag = 0;
    /**
     * Stays null when the response carries no next_page_key.
     */
    public String nextPageKey;
    /**
     * Null for the first page, in which case no next parameter is sent.
     */
    public final String pageKey;

    public FetchPurchasesRequest(String str) {
        super("FetchMyShopPurchases", new JsonReaderParser(), new RawResponseParser(1));
        this.pageKey = str;
        this.useAuthToken = true;
    }

    @Override
    public final ApiRequest createRequest(String str) {
        // Each page gets a fresh request with its own nextPageKey, so keys from earlier pages are
        // not carried over.
        return new FetchPurchasesRequest(str);
    }

    @Override
    public final String getKey() {
        return this.nextPageKey;
    }

    @Override
    public final void onFailure(int i, Object obj) {
        ApiResult apiResult = (ApiResult) obj;
    }

    @Override
    public final void onSuccess(int i, Object obj) {
        JsonReader apiResponse = (JsonReader) obj;
        if (apiResponse != null) {
            ArrayList arrayList = new ArrayList();
            Gson gsonParser = BelsatroRealm.getGsonParser();
            try {
                apiResponse.beginObject();
                while (apiResponse.hasNext()) {
                    String name = apiResponse.nextName();
                    // c picks the branch: 0 for purchases, 1 for next_page_key, and it keeps its
                    // initial value for any other name. Each hash check is confirmed by equals.
                    char c = 65535;
                    int iHashCode = name.hashCode();
                    if (iHashCode != -1791517806) {
                        if (iHashCode == 981637243 && name.equals("next_page_key")) {
                            c = 1;
                        }
                    } else if (name.equals("purchases")) {
                        c = 0;
                    }
                    if (c != 0) {
                        if (c != 1) {
                            logDebug("Skipping[%s]: ", name);
                            // skipValue consumes the whole unknown value, so the reader stays on
                            // the next field name.
                            apiResponse.skipValue();
                        } else {
                            this.nextPageKey = apiResponse.nextString();
                            logDebug("Next key: %s", this.nextPageKey);
                        }
                    } else {
                        apiResponse.beginArray();
                        while (apiResponse.hasNext()) {
                            BelsatroPurchaseData belsatroPurchaseData = (BelsatroPurchaseData) gsonParser.fromJson(apiResponse, BelsatroPurchaseData.class);
                            if (belsatroPurchaseData != null) {
                                logDebug("myPurchase: %s", belsatroPurchaseData.getPackageKey());
                            }
                            // Entries are added even when parsing yields null, such as for a JSON
                            // null element.
                            arrayList.add(belsatroPurchaseData);
                        }
                        apiResponse.endArray();
                    }
                }
                apiResponse.endObject();
            } catch (Exception e) {
                // A parse error stops reading, but the purchases read before it are still saved
                // below.
                logException(e, "Problem storing event details");
            }
            // The save runs even with an empty list, for example when the response has no
            // purchases field.
            BelsatroRealmHelper.transaction(new BatchSaveTransaction(4, arrayList)).runTransactionSync();
        }
    }

    @Override
    public final void configureRequest(ApiConnection apiConnection) {
        HashMap<String, String> map = new HashMap<>();
        map.put("u", UserSession.getUserKey());
        String str = this.pageKey;
        if (str != null) {
            map.put("next", str);
        }
        String strMakeApiUrl = BelsatroUtil.api().makeApiUrl(AppContext.getString(2131951665), map);
        apiConnection.setUrl(strMakeApiUrl);
        apiConnection.get();
    }
}
