/*
 * Updates the title and story of the user's participant with an authenticated multipart POST to a
 * URL built from participantId. The JSON answer is handed to
 * BelsatroRealmHelper.updateMyParticipation inside a synchronous Realm transaction, which applies
 * it to local data.
 */
package app.participation;

import androidx.annotation.NonNull;

import app.core.AppContext;
import app.http.ApiConnection;
import okhttp3.MultipartBody;
import com.google.gson.stream.JsonReader;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

public final class UpdateParticipantRequest extends ApiRequest {

    public static final int DEFAULT_FLAGS = 0;

    public final String participantId;
    public final String title;
    public final String storyText;

    public UpdateParticipantRequest(String participantId, String title, String storyText) {
        super("UpdateParticipant["+participantId+"]", new JsonReaderParser(), new RawResponseParser(1));
        this.participantId = participantId;
        this.title = title;
        this.storyText = storyText;
        // The participation is the signed-in user's own.
        useAuthToken = true;

    }

    @Override
    public final void onFailure(int statusCode, Object result) {

    }

    @Override
    public final void onSuccess(int statusCode, Object result) {
        JsonReader response = (JsonReader) result;
        // A null reader leaves Realm unchanged.
        if (response != null) {
            BelsatroRealmHelper.transaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    // The reader is consumed inside the transaction, so parsing and writing happen
                    // as one synchronous step.
                    BelsatroRealmHelper.updateMyParticipation(realm, response);
                }
            }).runTransactionSync();

        }
    }

    @Override
    public final void configureRequest(ApiConnection apiConnection) {
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);

        log("Title: %s", BelsatroUtil.text().optString(title));

        // Both parts are always added after passing through optString, so the server receives
        // title and story even when only one of them changed.
        formBuilder.addFormDataPart("title", BelsatroUtil.text().optString(title));
        log("Text: %s", BelsatroUtil.text().optString(storyText));
        formBuilder.addFormDataPart("story", BelsatroUtil.text().optString(storyText));

        apiConnection.setMethod("POST", formBuilder.build());
        apiConnection.setUrl(BelsatroUtil.api().makeApiUrl(AppContext.getString(R.string.update_participant_x, participantId)));
    }
}
