/*
 * Process-wide singleton that runs BaseRequest objects. add drops a unique request whose name is
 * already pending, may first queue an access-token refresh, and hands the request to a pool of
 * four workers or to one session thread that keeps submission order. send tries the OkHttp call up
 * to MAX_ATTEMPTS times, caches 2xx results by method and URL and falls back to them when no
 * answer came. deliver runs the request's hooks on the worker, then posts listeners, confirm and
 * the final onComplete to the main thread. pending and cache are each guarded by their own lock.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import app.core.AppContext;
import app.http.ApiResult;
import app.request.RefreshTokenRequest;
import com.belsatro.sdk.service.web.request.ApiRequest;

import threads.NamedThreadFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The one request queue: sends each request over okhttp on a worker thread, runs the request's
 * hooks there, and tells its listeners on the main thread.
 */
public final class RequestQueue {

    /**
     * Counts all tries, not only retries: a retryable request is called at most three times, and a
     * non-retryable one stops after its first IOException.
     */
    public static final int MAX_ATTEMPTS = 3;

    private static RequestQueue instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final ExecutorService workers = Executors.newFixedThreadPool(4, new NamedThreadFactory("Belsatro-request", true));
    private final ExecutorService sessionWorker = Executors.newSingleThreadExecutor(new NamedThreadFactory("Belsatro-session-request", true));
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> pending = new HashSet<>();
    private final Map<String, ApiResult> cache = new HashMap<>();

    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    /** Queues the request; a uniqueRequest whose name is already waiting is dropped. */
    public void add(final BaseRequest request) {
        synchronized (pending) {
            // pending.add returns false when the name is already present, so the second unique
            // request returns here; send clears the name in its finally block, after which that
            // name can be queued again.
            if (request.uniqueRequest && !pending.add(request.requestName)) {
                return;
            }
        }
        // A request that would send an expired access token waits for its renewal: the refresh and
        // then the request go in that order on the session worker.
        boolean renew = request instanceof ApiRequest && ((ApiRequest) request).useAuthToken && !(request instanceof RefreshTokenRequest)
                && AppContext.instance != null && AppContext.instance.userSession.needsTokenRefresh();
        if (renew) {
            RefreshTokenRequest refresh = new RefreshTokenRequest();
            // Marking the refresh unique keeps several requests that arrive while the token is
            // stale from queueing more than one refresh at once.
            refresh.uniqueRequest = true;
            add(refresh);
        }
        (request.requiresSession || renew ? sessionWorker : workers).execute(() -> send(request));
    }

    void send(final BaseRequest request) {
        ApiResult result = null;
        int attempt = 0;
        try {
            request.notifyStarted();
            Request httpRequest = request.build();
            // Method and URL make the key, e.g. "GET" followed by the full URL, so a GET and a
            // POST of one URL are cached apart; the body plays no part.
            String cacheKey = httpRequest.method() + " " + httpRequest.url();
            while (result == null && attempt < MAX_ATTEMPTS) {
                attempt++;
                try (Response response = client.newCall(httpRequest).execute()) {
                    result = new ApiResult(response.code(), readBody(response), response.headers());
                } catch (IOException e) {
                    request.logWarning("Attempt %d failed: %s", attempt, e);
                    // Example with retryable set: failures at attempts 1 and 2 call onRetry(1) and
                    // onRetry(2), and a third failure breaks without onRetry, leaving result null.
                    // An HTTP error status is no IOException, so a 500 ends the loop at once.
                    if (!request.retryable || attempt == MAX_ATTEMPTS) {
                        break;
                    }
                    request.onRetry(attempt);
                }
            }
            synchronized (cache) {
                // Only 2xx answers are stored, replacing any earlier one; the cache is read only
                // when no answer came at all, never for an error status.
                if (result != null && result.statusCode / 100 == 2) {
                    cache.put(cacheKey, result);
                } else if (result == null && request.useCache) {
                    result = cache.get(cacheKey);
                }
            }
        } catch (RuntimeException e) {
            // If build throws, result stays null and attempt stays 0, so deliver reports
            // onConnectionError(0).
            request.logException(e, "Request could not be built");
        } finally {
            synchronized (pending) {
                pending.remove(request.requestName);
            }
        }
        deliver(request, result, attempt);
    }

    private void deliver(final BaseRequest request, final ApiResult result, int attempts) {
        // -1 marks no answer; -1 / 100 is 0, so it counts as a failure below.
        final int status = result != null ? result.statusCode : -1;
        if (result != null) {
            // The subclass hooks run on this worker thread; only the lambda below runs on the main
            // thread.
            request.onResult(status, result);
        } else {
            request.onConnectionError(attempts);
        }
        final boolean success = status / 100 == 2;
        mainHandler.post(() -> {
            if (success && request.successListener != null) {
                request.successListener.onSuccess();
            } else if (!success && request.failureListener != null) {
                request.failureListener.onError(status);
            }
            request.confirm(success);
            request.onComplete();
        });
    }

    /** The body bytes; gunzipped when the server answered gzip (the app asks for it by hand). */
    private static byte[] readBody(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            // An empty array instead of null means ApiResult always gets bytes.
            return new byte[0];
        }
        // OkHttp unzips transparently only when it added Accept-Encoding itself, so a gzip body
        // asked for explicitly must be decompressed here.
        if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
            try (GZIPInputStream in = new GZIPInputStream(body.byteStream())) {
                return in.readAllBytes();
            }
        }
        return body.bytes();
    }
}
