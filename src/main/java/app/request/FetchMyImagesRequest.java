/*
 * Loads one page of the current user's images with an authenticated GET, optionally continuing
 * from a next-page token, and stores the parsed images through a synchronous Realm transaction.
 * The response is read as a stream: only the images array is decoded, each entry through the Gson
 * parser supplied by the Realm layer, and every other key is skipped.
 */
package app.request;

import com.google.gson.stream.JsonReader;
import app.core.AppContext;
import app.core.UserSession;

import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import app.transaction.RegisterTransactionTask;

import app.http.ApiConnection;

import app.log.Logger2;

import com.google.gson.Gson;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;
import io.realm.RealmSet;

import java.io.IOException;
import java.util.HashMap;
import com.belsatro.studio.R;

public final class FetchMyImagesRequest extends ApiRequest {

    public static final int IMAGE_LIST_TYPE = 0;

    public final String userId;
    public final String nextPage;

    /**
     * nextUrl may be null for the first page; the user key is captured here, while
     * configureRequest reads the session key again when it builds the URL.
     */
    public FetchMyImagesRequest(String nextUrl) {
        super("FetchMyImages[" + nextUrl + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.userId = UserSession.getUserKey();
        this.nextPage = nextUrl;
        requiresSession = true;
        useAuthToken = true;
    }

    @Override
    public final void onSuccess(int responseCode, Object response) {
        JsonReader result = (JsonReader) response;
        if (result == null) {
            return;
        }
        // Example: for {"images":[{...},{...}],"next":"abc"} two entries are decoded into this set
        // and the next value is skipped; entries Gson returns as null are dropped.
        RealmSet<BelsatroImageData> images = new RealmSet<>();
        Gson gson = BelsatroRealm.getGsonParser();
        try {
            result.beginObject();
            while (result.hasNext()) {
                String name = result.nextName();
                switch (name) {
                    case "images":
                        result.beginArray();
                        while (result.hasNext()) {
                            BelsatroImageData image = (BelsatroImageData) gson.fromJson(result, BelsatroImageData.class);
                            if (image != null) {
                                images.add(image);
                                Logger2.info(TAG, "ImageData[%s] read", image.getKey());
                            }
                        }
                        result.endArray();
                        break;
                    default:
                        Logger2.verbose(TAG, "Skipping[%s]: ", name);
                        result.skipValue();
                }
            }
        } catch (IOException e) {
            // A read error aborts parsing with an unchecked exception, so no transaction runs for
            // a partially read page.
            throw new RuntimeException(e);
        }
        // The collected set, possibly empty, is registered in one transaction that runs
        // synchronously.
        BelsatroRealmHelper.transaction((Realm.Transaction) new RegisterTransactionTask(2, this, images)).runTransactionSync();
    }

    @Override
    public final void onFailure(int responseCode, Object error) {
    }

    @Override
    public final void configureRequest(ApiConnection connection) {
        String getGamesUrl = AppContext.getString(R.string.rest_image_path);
        HashMap<String, String> params = new HashMap<>();
        params.put("u", UserSession.getUserKey());
        // The next parameter is sent only when a continuation token was given.
        if (nextPage != null) {
            params.put("next", nextPage);
        }
        String url = BelsatroUtil.api().makeApiUrl(getGamesUrl, params);
        connection.removeHeader("Accept-Encoding");
        connection.setUrl(url);
        connection.get();
    }

}
