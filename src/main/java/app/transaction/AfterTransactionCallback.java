package app.transaction;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.datastore.CachedDataLoader;
import app.datastore.ServerRequestListener;

/**
 * After a CachedDataLoader's cache read: hands the cached data to the consumer, and asks the server
 * when asked to and either nothing is cached or the loader last asked longer ago than its
 * cacheTimeoutMs. A failed read is reported by the loader's error listener instead.
 */
public final class AfterTransactionCallback implements BelsatroRealmHelper.OnAfterTransactionListener {

    /** When each loader (tag and key) last asked the server, in ms. */
    private static final Map<String, Long> lastRequestTimes = new ConcurrentHashMap<>();

    private final CachedDataLoader loader;
    private final boolean sendRequest;

    public AfterTransactionCallback(int kind, CachedDataLoader loader, boolean sendRequest) {
        this.loader = loader;
        this.sendRequest = sendRequest;
    }

    @Override
    public void onAfterTransaction(boolean success) {
        if (!success) {
            return;
        }
        String requestKey = loader.tag + ":" + loader.cacheKey;
        Long lastRequest = lastRequestTimes.get(requestKey);
        long now = System.currentTimeMillis();
        boolean fetch = sendRequest && loader.pendingRequest != null
                && (loader.data == null || lastRequest == null || now - lastRequest >= loader.cacheTimeoutMs);
        // With nothing cached, the consumer waits for the server's answer instead of a null.
        if (loader.data != null || !fetch) {
            loader.notifyDataReady(loader.data);
        }
        if (fetch) {
            loader.verbose("fetch from server: %s", requestKey);
            lastRequestTimes.put(requestKey, now);
            loader.pendingRequest.successListener = new ServerRequestListener(loader, loader.pendingRequest);
            loader.pendingRequest.failureListener = new ServerRequestListener(loader, loader.pendingRequest);
            loader.pendingRequest.subscribe();
            // The loader's complete listener hears that the server load started (after the cached data).
            if (loader.completeListener != null) {
                app.model.ResourcePool.post(new app.datastore.LoaderTask(loader, 1));
            }
        }
    }
}
