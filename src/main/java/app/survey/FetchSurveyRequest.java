/*
 * Builds a cached GET for one survey, whose URL carries a timestamp parameter formatted for the
 * server. On success, the parsed JSON is written into Realm through the survey branch (type 6) of
 * the shared save transaction.
 */
package app.survey;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.studio.R;
import com.google.gson.stream.JsonReader;

import java.util.HashMap;

import app.core.AppContext;
import app.http.ApiConnection;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;
import web.requests.DataSaveTransaction;

/** Fetches a survey and saves it through DataSaveTransaction's survey branch. */
public final class FetchSurveyRequest extends ApiRequest {

    public static final int SURVEY_TYPE = 6;

    public final String surveyKey;

    public FetchSurveyRequest(String surveyKey) {
        super("FetchSurvey[" + surveyKey + "]", new JsonReaderParser(), new RawResponseParser(1));
        this.surveyKey = surveyKey;
        useCache = true;
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", BelsatroUtil.time().timeServerFormat(BelsatroUtil.time().getDateNowLastMinute()));
        connection.setUrl(BelsatroUtil.api().makeServerXUrl(AppContext.getString(R.string.survey_x, surveyKey), params));
        connection.get();
    }

    @Override
    public void onSuccess(int statusCode, Object response) {
        if (response != null) {
            // A null response writes nothing. Otherwise the save runs synchronously, so the survey
            // is stored before onSuccess returns.
            BelsatroRealmHelper.transaction(new DataSaveTransaction(SURVEY_TYPE, (JsonReader) response)).runTransactionSync();
        }
    }
}
