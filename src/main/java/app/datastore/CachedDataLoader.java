/*
 * Reads a cached value from the local Realm helper and, when none is found, fetches it from the
 * server and then reads it again. loadData stores the synchronous read in data and posts its
 * delivery to dataConsumer. If that read gave null, it also subscribes pendingRequest with
 * ServerRequestListener callbacks. A successful server chain ends in refreshFromServer(false),
 * whose asynchronous transaction stores its result back into data through TransactionCallback mode
 * 1. The data field is the state these callbacks share.
 */
package app.datastore;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ApiRequest;

import app.log.TaggedLogger;
import app.model.ResourcePool;

import app.task.DataReadyTask;

import app.transaction.AfterTransactionCallback;

import java.util.concurrent.TimeUnit;

public final class CachedDataLoader extends TaggedLogger {

    public BelsatroRealmHelper realmHelper;
    public String cacheKey;
    public ApiRequest pendingRequest;
    /**
     * Default of 15 minutes, which is 900,000 ms.
     */
    public long cacheTimeoutMs = TimeUnit.MINUTES.toMillis(15L);

    public Object data;

    public DataCallback dataConsumer;
    public ErrorListener errorListener;
    public CompleteListener completeListener;

    public final Object loadData() {
        data = realmHelper.onError(new TransactionCallback(this, 0)).getData();
        if (dataConsumer != null) {
            // Posted even when data is null, so the consumer gets null before any server fetch
            // finishes.
            ResourcePool.post(new LoaderTask(this, 0));
        }
        // Nothing cached locally: fetch from the server
        if (data == null && pendingRequest != null) {
            pendingRequest.successListener = new ServerRequestListener(this, pendingRequest);
            pendingRequest.failureListener = new ServerRequestListener(this, pendingRequest);
            pendingRequest.subscribe();
        }
        return data;
    }

    public final void refreshFromServer(boolean sendRequest) {
        realmHelper.onResult(new TransactionCallback(this, 1))
                .onAfterTransaction(new AfterTransactionCallback(4, this, sendRequest))
                .onError(new TransactionCallback(this, 2));
        realmHelper.runTransactionAsync();
    }

    public final void notifyDataReady(Object data) {
        if (dataConsumer != null) {
            if (data != null) {
                verbose("internalOnDataReady(%s)", data.getClass().getSimpleName());
            } else verbose("internalOnDataReady(null)");
            ResourcePool.post(new DataReadyTask(13, this, data));
        }
    }
}
