/*
 * Updates an image's title and text with a multipart form POST to that image's update URL. Only
 * non-empty values become form parts, named image_title and image_text, so a null or empty
 * argument leaves that field out. On success a CallbackDispatcher is run with this request as a
 * synchronous Realm transaction.
 */
package app.image;

import app.core.AppContext;

import app.parser.RawResponseParser;

import app.http.ApiConnection;
import app.http.ApiResult;
import okhttp3.MultipartBody;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.callback.CallbackDispatcher;

import app.util.StringUtils;

import io.realm.Realm;

public final class UpdateImageRequest extends ApiRequest {

    public final String imageId, text, title;

    public UpdateImageRequest(String imageId, String title, String text) {
        // The constructor takes title before text, while the fields are assigned text first, so
        // callers must pass (imageId, title, text) in that order.
        super("UpdateImage[" + imageId + "]", new RawResponseParser(1), new RawResponseParser(1));
        this.imageId = imageId;
        this.text = text;
        this.title = title;
    }

    @Override
    public void onFailure(int statusCode, Object data) {
        final ApiResult apiResult = (ApiResult) data;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        final ApiResult apiResult = (ApiResult) data;
        // The transaction runs synchronously, so the local update is written before onSuccess
        // returns.
        BelsatroRealmHelper.transaction((Realm.Transaction) new CallbackDispatcher(this, 6)).runTransactionSync();
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (!StringUtils.isEmpty(title)) {
            log("Title: %s", title);
            builder.addFormDataPart("image_title", title);
        }
        if (!StringUtils.isEmpty(text)) {
            log("Text: %s", text);
            builder.addFormDataPart("image_text", text);
        }

        connection.setMethod("POST", builder.build());
        connection.setUrl(BelsatroUtil.api().makeApiUrl(AppContext.getString(R.string.api_update_image, imageId)));
    }
}
