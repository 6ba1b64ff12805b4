/*
 * Sends an HTTP DELETE for one image id and then removes the matching image row from the local
 * Realm store. A completed call and a 404 status both run the same synchronous transaction, built
 * from DeleteImageTransaction. That transaction deletes the row and then posts a bus message
 * carrying the id. So an image the server no longer knows is also dropped locally.
 */
package app.image;

import app.core.AppContext;

import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import app.http.ApiConnection;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import com.google.gson.stream.JsonReader;

import app.api.MediaTypes;

import org.json.JSONObject;

public final class DeleteImageRequest extends ApiRequest {

    public final String imageId;

    public DeleteImageRequest(String imageId) {
        super(new JsonReaderParser(), new RawResponseParser(0));
        this.imageId = imageId;
    }

    @Override
    public void onFailure(int statusCode, Object data) {
        final JSONObject errorResult = (JSONObject) data;
        // The error body arrives as a JSONObject and may be null, so it is logged only when
        // present.
        if (errorResult != null) log("errorResult: %s", errorResult.toString());
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        final JsonReader response = (JsonReader) data;
    }

    @Override
    public void onStatusError(int statusCode) {
        // A 404 means the server has no such image, so the local row is removed just as if the
        // delete had worked.
        if (statusCode == 404) {
            BelsatroRealmHelper.transaction(new DeleteImageTransaction(this))
                .onAfterTransaction(new DeleteImageTransaction(this)).runTransactionSync();
        }
    }

    @Override
    public void onComplete(int statusCode) {
        // Two separate DeleteImageTransaction objects act as the transaction and as the
        // after-transaction listener. Both read only this request's imageId.
        BelsatroRealmHelper.transaction(new DeleteImageTransaction(this))
            .onAfterTransaction(new DeleteImageTransaction(this)).runTransactionSync();
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        connection.setUrl(BelsatroUtil.api().makeApiUrl(AppContext.getString(
            R.string.api_delete_image, imageId)));
        connection.setMethod("DELETE", MediaTypes.EMPTY_BODY);
    }
}
