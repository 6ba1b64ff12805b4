/*
 * Fetches one image's data with a GET request that uses the response cache and sends no auth
 * token. A successful call yields a JSON reader, which is handed to a TaggedCallback run as a
 * synchronous Realm transaction. The reader is consumed inside that transaction, and a null reader
 * writes nothing.
 */
package app.image;

import app.core.AppContext;

import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import app.http.ApiConnection;
import app.http.ApiResult;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import fragment.TaggedCallback;

import com.google.gson.stream.JsonReader;

import io.realm.Realm;

public final class FetchImageDataRequest extends ApiRequest {

    public static final int DEFAULT_VALUE = 0;
    public final String imageId;

    public FetchImageDataRequest(String imageId) {
        // The name string passed to the base class embeds the image id, so requests for different
        // images get different names.
        super("fetchImageData[" + imageId + "]data", new JsonReaderParser(), new RawResponseParser(1));
        this.imageId = imageId;
        useCache = true;
        useAuthToken = false;
    }

    @Override
    public void onFailure(int statusCode, Object data) {
        final ApiResult apiResult = (ApiResult) data;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        final JsonReader response = (JsonReader) data;
        if (response != null) {
            // runTransactionSync blocks until the callback has finished with the reader and the
            // write is done.
            BelsatroRealmHelper.transaction((Realm.Transaction) new TaggedCallback(28, this, response))
                .runTransactionSync();
        }
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        // The URL is built with makeServerXUrl, not with makeApiUrl as the other image requests
        // here use.
        connection.setUrl(BelsatroUtil.api()
            .makeServerXUrl(AppContext.getString(
                R.string.api_v2_image, imageId)));
        connection.get();
    }
}
