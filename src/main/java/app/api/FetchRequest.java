package app.api;

import app.core.AppContext;
import app.http.ApiConnection;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.db.realm.model.convo.ConvoMessageData;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import network.RequestPart;

/**
 * Removes a chat channel on the server; once it is gone there (or was already), the local channel
 * and its messages go too. forceRefresh keeps a cached answer from standing in for the call.
 */
public final class FetchRequest extends ApiRequest {

    public String channelKey;
    public boolean forceRefresh;

    public FetchRequest(String name, RequestPart serializer, RequestPart config) {
        super(name, serializer, config);
        useAuthToken = true;
    }

    @Override
    public void onComplete(int statusCode) {
        deleteLocal();
    }

    @Override
    public void onStatusError(int statusCode) {
        if (statusCode == 404) {
            deleteLocal();
        }
    }

    private void deleteLocal() {
        String key = channelKey;
        BelsatroRealmHelper.transaction(realm -> {
            realm.where(ConvoMessageData.class).equalTo("channelKey", key).findAll().deleteAllFromRealm();
            realm.where(ConvoChannelData.class).equalTo("key", key).findAll().deleteAllFromRealm();
        }).runTransactionSync();
    }

    @Override
    public void configureRequest(ApiConnection connection) {
        useCache = !forceRefresh;
        connection.setUrl(BelsatroUtil.api().makeApiUrl(AppContext.getString(R.string.api_convo_channel, channelKey)));
        connection.setMethod("DELETE", null);
    }

    /** Queues the request. */
    public void execute() {
        subscribe();
    }
}
