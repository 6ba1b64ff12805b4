/*
 * Submits a participation in a contest as an authenticated multipart POST to the participation
 * URL. onSuccess does not read the response; it runs a SwitchTask built with 17 as the body of a
 * synchronous Realm transaction. The form always carries contest_id and tags.
 */
package app.participation;

import app.core.AppContext;
import app.http.ApiConnection;
import okhttp3.MultipartBody;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;
import R.SwitchTask;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import org.json.JSONArray;

public final class SubmitParticipationRequest extends ApiRequest {

    public static final int DEFAULT_FLAGS = 0;

    public final String contestId;
    public final String imageId;

    public SubmitParticipationRequest(String contestId, String imageId) {
        // Unlike the other requests here, no request name is passed to the base constructor.
        super(new JsonReaderParser(), new RawResponseParser(1));
        this.contestId = contestId;
        this.imageId = imageId;
        // The participation is the signed-in user's own.
        useAuthToken = true;
    }

    @Override
    public final void onFailure(int statusCode, Object result) {

    }

    @Override
    public final void onSuccess(int statusCode, Object result) {
        // The cast requires SwitchTask to be a Realm.Transaction; otherwise a ClassCastException
        // is thrown here.
        BelsatroRealmHelper.transaction((io.realm.Realm.Transaction) new SwitchTask(17)).runTransactionSync();
    }

    @Override
    public final void configureRequest(ApiConnection apiConnection) {
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);

        // contest_id is always sent; image_id only when there is an image.
        formBuilder.addFormDataPart("contest_id", contestId);
        if (imageId != null) {
            formBuilder.addFormDataPart("image_id", imageId);
        }

        // tags is sent as an empty JSON array, the text [].
        formBuilder.addFormDataPart("tags", new JSONArray().toString());
        apiConnection.setMethod("POST", formBuilder.build());
        apiConnection.setUrl(BelsatroUtil.api().makeApiUrl(AppContext.getString(R.string.participation)));
    }
}
