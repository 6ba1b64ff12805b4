/*
 * Deletes one of the user's participations with an authenticated DELETE that carries an empty
 * body. On success it runs the subclass's onParticipationRemoved inside a synchronous Realm
 * transaction. Subclasses decide which local rows to change; this class only sends the request and
 * opens the transaction.
 */
package app.participation;

import androidx.annotation.NonNull;

import app.core.AppContext;
import app.http.ApiConnection;
import app.api.MediaTypes;
import app.parser.RawResponseParser;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

public abstract class RemoveParticipationRequest extends ApiRequest {

    public static final int DEFAULT_FLAGS = 0;

    public final String participationId;

    public RemoveParticipationRequest(String participationId) {
        super("remove MyParticipation[" + participationId + "]", new RawResponseParser(1), new RawResponseParser(1));
        this.participationId = participationId;
        // The participation is the signed-in user's own.
        useAuthToken = true;
    }

    @Override
    public final void onFailure(int statusCode, Object result) {

    }

    @Override
    public final void onSuccess(int statusCode, Object result) {

        // The response body is not read; any success triggers the local removal.
        BelsatroRealmHelper.transaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                onParticipationRemoved(realm);
            }
        }).runTransactionSync();
    }

    /**
     * Called inside an open write transaction, so implementations can change Realm objects
     * directly and should not begin another transaction.
     */
    protected abstract void onParticipationRemoved(Realm realm);

    @Override
    public final void configureRequest(ApiConnection apiConnection) {
        String urlPart = AppContext.getString(R.string.update_participation_channel, participationId);
        apiConnection.setUrl(BelsatroUtil.api().makeApiUrl(urlPart));
        apiConnection.setMethod("DELETE", MediaTypes.EMPTY_BODY);
    }
}
