/*
 * Builds a contest vote as a multipart POST: the constructor fixes counts, keys and token use,
 * configureRequest lays out the form and URL, confirm forwards success to the optional
 * resultCallback, and execute queues it via subscribe.
 */
package requests;

import app.core.AppContext;
import app.http.ApiConnection;
import app.parser.RawResponseParser;
import app.request.ConfirmCallback;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import okhttp3.MultipartBody;

/**
 * Sends a participant's pending free and paid votes (a negative free count takes votes back). The
 * backend answers 449 / 450 / 452 when the votes are refused; resultCallback hears the outcome.
 */
public final class VoteRequest extends ApiRequest {

    public final int free;
    public final int paid;
    public final String contestKey;
    public final String participantKey;
    public final String verification;
    public ConfirmCallback resultCallback;

    public VoteRequest(int free, int paid, String contestKey, String participantKey, String verification) {
        super("Vote[" + participantKey + "]", new RawResponseParser(1), new RawResponseParser(1));
        this.free = free;
        this.paid = paid;
        this.contestKey = contestKey;
        this.participantKey = participantKey;
        this.verification = verification;
        // Token use follows the login state at construction time, not at sending.
        this.useAuthToken = AppContext.instance.userSession.isLoggedIn();
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Both counts are always sent, zeros included; e.g. free -2 and paid 0 post free=-2 and
        // paid=0.
        form.addFormDataPart("free", String.valueOf(free));
        form.addFormDataPart("paid", String.valueOf(paid));
        if (verification != null) {
            form.addFormDataPart("verification", verification);
        }
        connection.setMethod("POST", form.build());
        // The contest_vote_x string is filled with the contest key, then the participant key.
        connection.setUrl(BelsatroUtil.api().makeApiUrl(AppContext.getString(R.string.contest_vote_x, contestKey, participantKey)));
    }

    @Override
    public void confirm(boolean success) {
        // The base confirm runs first; resultCallback is optional and hears the same success flag.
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
