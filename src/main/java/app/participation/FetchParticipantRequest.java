/*
 * Fetches one participant by key without an auth token and parses the answer with the shared Gson
 * parser into a BelsatroParticipantData. It then saves the result in a synchronous Realm
 * transaction. Before the save, the user's own vote figure from the stored VoteCountData row with
 * the same key is copied onto the new object, so the server's answer does not replace it.
 * configureRequest builds the GET URL with a timestamp fixed at construction.
 */
package app.participation;

import androidx.annotation.NonNull;

import app.core.AppContext;
import com.google.gson.Gson;
import app.http.ApiConnection;
import com.google.gson.stream.JsonReader;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

import java.util.Date;
import java.util.HashMap;

public final class FetchParticipantRequest extends ApiRequest {

    public static final int DEFAULT_FLAGS = 0;

    public final String participantKey;
    public final Date dateTime;

    public FetchParticipantRequest(String participantKey) {
        super("FetchSingleParticipant[" + participantKey + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.participantKey = participantKey;
        // The timestamp is taken once, here at construction, not when configureRequest runs.
        dateTime = BelsatroUtil.time().getDateNowLastMinute();
        useCache = true;
        useAuthToken = false;
    }

    @Override
    public final void onFailure(int statusCode, Object result) {
        // A failure is only logged; Realm is left unchanged.
        logWarning("Fetch of participant %s failed!", participantKey);

    }

    @Override
    public final void onSuccess(int statusCode, Object result) {
        JsonReader response = (JsonReader) result;
        if (response != null) {
            Gson gsonParser = BelsatroRealm.getGsonParser();
            BelsatroParticipantData participantData = (BelsatroParticipantData) gsonParser.fromJson(response, BelsatroParticipantData.class);

            // A null parse result writes nothing.
            if (participantData != null) {
                BelsatroRealmHelper.transaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        // The lookup finds the VoteCountData row whose key equals participantKey.
                        // If that row holds a myVotes value, the value replaces the server's,
                        // because this request carries no auth token.
                        VoteCountData stored = realm.where(VoteCountData.class).equalTo("key", participantKey).findFirst();
                        if (stored != null && stored.getMyVotes() != null) {
                            participantData.getVoteCountData().setMyVotes(stored.getMyVotes());
                        }
                        // insertOrUpdate writes the merged object, either adding it or overwriting
                        // the row that has the same primary key.
                        realm.insertOrUpdate(participantData);
                    }
                }).runTransactionSync();
            }
        }

    }


    @Override
    public final void configureRequest(ApiConnection apiConnection) {
        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", BelsatroUtil.time().timeServerFormat(dateTime));
        String participantXUrl = AppContext.getString(R.string.participant_x, participantKey);
        apiConnection.setUrl(BelsatroUtil.api().makeServerXUrl(participantXUrl, params));
        apiConnection.get();
    }

}
