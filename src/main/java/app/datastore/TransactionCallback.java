/*
 * Adapts realm helper callbacks to a CachedDataLoader: loadData uses mode 0 for read errors, and
 * refreshFromServer uses mode 1 for results and mode 2 for errors. A result is only stored into
 * loader.data and notifies no one. Every error gives the consumer null and the error listener code
 * -1.
 */
package app.datastore;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

public final class TransactionCallback implements BelsatroRealmHelper.TransactionErrorListener,
        BelsatroRealmHelper.TransactionResultListener {

    public final int mode;
    public final CachedDataLoader loader;

    public TransactionCallback(CachedDataLoader loader, int mode) {
        this.mode = mode;
        this.loader = loader;
    }

    @Override
    public final void onTransactionError(Throwable error) {
        // Mode 0 is the initial cache read; other modes belong to the asynchronous load
        switch (mode) {
            case 0:
                if (loader.dataConsumer != null) {
                    loader.dataConsumer.onDataLoaded(null);
                }
                if (loader.errorListener != null) {
                    // The two messages differ, so a listener can tell a failed initial read from a
                    // failed reload.
                    loader.errorListener.onError(-1, "Error reading data from local database");
                }
                break;

            default:
                // Only this branch logs the throwable.
                loader.error(error, "Error");
                if (loader.dataConsumer != null) {
                    loader.dataConsumer.onDataLoaded(null);
                }
                if (loader.errorListener != null) {
                    loader.errorListener.onError(-1, "Error loading local data");
                }
                break;
        }
    }

    @Override
    public final void onTransactionResult(Object data) {
        loader.data = data;
    }
}
