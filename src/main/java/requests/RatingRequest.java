/*
 * Builds a contest rating as a multipart POST: the constructor fixes the values and token use,
 * configureRequest lays out the form and URL, onStatusError and confirm forward the outcome to the
 * optional callbacks, and execute queues it via subscribe.
 */
package requests;

import app.core.AppContext;
import app.http.ApiConnection;
import app.parser.RawResponseParser;
import app.request.ConfirmCallback;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import web.core.ErrorRetryListener;

/**
 * Sends the user's rating of a participant (the sum of the sub-ratings when there are some).
 * errorCallback hears a refused rating's status, resultCallback the outcome.
 */
public final class RatingRequest extends ApiRequest {

    public final String contestKey;
    public final String participantKey;
    public final int rating;
    public final Map<String, Integer> subRatings;
    public final String verification;
    public ErrorRetryListener errorCallback;
    public ConfirmCallback resultCallback;

    public RatingRequest(String contestKey, String participantKey, int rating, Map<String, Integer> subRatings, String verification) {
        super("Rating[" + participantKey + "]", new RawResponseParser(1), new RawResponseParser(1));
        this.contestKey = contestKey;
        this.participantKey = participantKey;
        this.rating = rating;
        this.subRatings = subRatings;
        this.verification = verification;
        // Login is read once here, so a sign-in or sign-out after construction does not change
        // whether this request carries the token.
        this.useAuthToken = AppContext.instance.userSession.isLoggedIn();
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        form.addFormDataPart("rating", String.valueOf(rating));
        // Null and empty maps are treated alike and add no sub_ratings part; e.g. rating 4 with no
        // sub-ratings and no verification sends just rating=4.
        if (subRatings != null && !subRatings.isEmpty()) {
            form.addFormDataPart("sub_ratings", new JSONObject(subRatings).toString());
        }
        if (verification != null) {
            form.addFormDataPart("verification", verification);
        }
        connection.setMethod("POST", form.build());
        // The path is the contest_rating_x string filled with the contest key, then the
        // participant key, and makeApiUrl turns it into the full address.
        connection.setUrl(BelsatroUtil.api().makeApiUrl(AppContext.getString(R.string.contest_rating_x, contestKey, participantKey)));
    }

    @Override
    public void onStatusError(int statusCode) {
        if (errorCallback != null) {
            errorCallback.onError(statusCode);
        }
    }

    @Override
    public void confirm(boolean success) {
        super.confirm(success);
        if (resultCallback != null) {
            resultCallback.onConfirm(success);
        }
    }

    /** Queues the request. */
    public void execute() {
        subscribe();
    }
}
