/*
 * Fetches one contest from the server with a GET and, on success, hands the parsed JSON stream to
 * a DataSaveTransaction that is run synchronously. The constructor fixes the contest key and the
 * timestamp. configureRequest later builds the URL from both, and onSuccess stores the answer.
 */
package app.participation;

import app.core.AppContext;
import app.http.ApiConnection;
import com.google.gson.stream.JsonReader;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

import web.requests.DataSaveTransaction;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Date;
import java.util.HashMap;

public class FetchContestRequest extends ApiRequest {

    public static final int DEFAULT_FLAGS = 0;

    public final String contestKey;
    public final Date dateTime;

    public FetchContestRequest(String contestKey, Date dateTime) {
        super("FetchSingleContest[" +contestKey + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.contestKey = contestKey;
        // A null date is replaced by getDateNowLastMinute, so callers may pass null to ask for the
        // current time.
        if (dateTime == null) {
            dateTime = BelsatroUtil.time().getDateNowLastMinute();
        }
        this.dateTime = dateTime;
        useCache = true;
        useAuthToken = false;
    }

    @Override
    public final void onFailure(int statusCode, Object result) {

    }

    @Override
    public final void onSuccess(int statusCode, Object result) {
        JsonReader response = (JsonReader) result;
        // A null reader means nothing is written to Realm.
        if (response != null) {
            BelsatroRealmHelper.transaction(
                    new DataSaveTransaction(1, response))
                    .runTransactionSync();

        }
    }

    @Override
    public final void configureRequest(ApiConnection apiConnection) {
        HashMap<String, String> params = new HashMap<>();
        // The timestamp comes from the dateTime fixed in the constructor, so every URL built by
        // this object carries the same value, however late configureRequest runs.
        params.put("timestamp", BelsatroUtil.time().timeServerFormat(dateTime));
        String url = AppContext.getString(R.string.contest_x,contestKey);
        apiConnection.setUrl(BelsatroUtil.api().makeServerXUrl(url,params));
        apiConnection.get();
    }
}
