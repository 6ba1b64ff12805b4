/*
 * Handles the outcome of one server request made for a CachedDataLoader. A failure sends null to
 * the consumer, and sends the status code with a message naming the cache key to the error
 * listener. A success either chains a follow-up request or, once no further key is given, makes
 * the loader read local storage again with refreshFromServer(false).
 */
package app.datastore;

import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.service.web.request.ApiRequestFactory;

import web.core.ErrorRetryListener;
import web.core.ImageLoadListener;

import app.util.StringUtils;

public final class ServerRequestListener implements ImageLoadListener, ErrorRetryListener {

    public final CachedDataLoader loader;
    public final ApiRequest request;

    public ServerRequestListener(CachedDataLoader loader, ApiRequest request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public final void onError(int statusCode) {
        loader.warn("onError: %s", request.requestName);
        // For cache key "news" this gives "Error getting for key[news] from server".
        String errorMessage = "Error getting for key[" + loader.cacheKey + "] from server";
        if (loader.dataConsumer != null) {
            loader.dataConsumer.onDataLoaded(null);
        }
        if (loader.errorListener != null) {
            loader.errorListener.onError(statusCode, errorMessage);
        }
    }

    @Override
    public final void onSuccess() {
        loader.verbose("onSuccess: %s", request.requestName);
        if (request instanceof ApiRequestFactory) {
            ApiRequestFactory factory = (ApiRequestFactory) request;
            String next = factory.getKey();
            // Each follow-up gets its own listeners. If the first response yields k1 and the k1
            // response yields k2, three requests run before a single refresh.
            if (!StringUtils.isEmpty(next)) {
                loader.verbose("performRecursiveRequest() next[%s]", next);
                ApiRequest nextRequest = factory.createRequest(next);
                nextRequest.successListener = new ServerRequestListener(loader, nextRequest);
                nextRequest.failureListener = new ServerRequestListener(loader, nextRequest);
                nextRequest.subscribe();
                return;
            }
        }
        loader.refreshFromServer(false);
    }
}
