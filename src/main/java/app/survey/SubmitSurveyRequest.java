/*
 * Posts a survey's answers as JSON to that survey's answers endpoint, with the user's key as the u
 * query parameter and the auth token attached. configureRequest wraps the given answers object
 * under a single key and sets it as the POST body.
 */
package app.survey;

import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.studio.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.api.MediaTypes;
import app.core.AppContext;
import app.core.UserSession;
import app.http.ApiConnection;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;
import okhttp3.RequestBody;

/** Sends a survey's answers ({"answers": {question key: answer}}) as the signed-in user. */
public final class SubmitSurveyRequest extends ApiRequest {

    public final String surveyKey;
    public final JSONObject answers;

    public SubmitSurveyRequest(String surveyKey, JSONObject answers) {
        super("SubmitSurvey[" + surveyKey + "]", new JsonReaderParser(), new RawResponseParser(0));
        this.surveyKey = surveyKey;
        this.answers = answers;
        useAuthToken = true;
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        HashMap<String, String> params = new HashMap<>();
        params.put("u", UserSession.getUserKey());
        JSONObject body = new JSONObject();
        // If the put throws, the error is only logged. The request still goes out, with an empty
        // JSON object as its body.
        try {
            body.put("answers", answers);
        } catch (JSONException e) {
            logError(e, "Error making JSON");
        }
        connection.setUrl(BelsatroUtil.api().makeApiUrl(AppContext.getString(R.string.survey_answers_x, surveyKey), params));
        // The body string is taken after the put, so it holds the answers object as it stands when
        // the request is configured.
        connection.setMethod("POST", RequestBody.create(body.toString(), MediaTypes.JSON));
    }
}
