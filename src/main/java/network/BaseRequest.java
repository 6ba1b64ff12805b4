package network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.http.ApiResult;
import app.log.Logger2;
import app.request.ConfirmCallback;

import messaging.MessageBus;

import okhttp3.Request;

import web.core.ErrorRetryListener;
import web.core.ImageLoadListener;

/**
 * A request that RequestQueue sends: build() makes the okhttp request, the answer comes back
 * through onResult, and the hooks below tell the subclass and the listeners.
 */
public abstract class BaseRequest {

    /** The tag given to the constructor, e.g. "FetchAppData[id]". */
    public final String requestName;
    public final String TAG;
    public final RequestPart successPart;
    public final RequestPart errorPart;

    /** A cached answer of the same URL may stand in when the server can't be reached. */
    public boolean useCache = false;
    /** Retried after a connection error, up to RequestQueue.MAX_ATTEMPTS. */
    public boolean retryable = false;
    /** Dropped when a request of the same name is already waiting in the queue. */
    public boolean uniqueRequest = false;
    /** Reads or changes the session: the queue sends such requests one at a time, in order. */
    public boolean requiresSession = false;

    public ImageLoadListener successListener;
    public ErrorRetryListener failureListener;
    public ConfirmCallback confirmCallback;
    /** Hands a request's result messages (what, arg1, obj) on to the message bus. */
    public final Handler resultHandler = new Handler(Looper.getMainLooper(), message -> {
        MessageBus.DEFAULT.send(Message.obtain(message));
        return true;
    });

    public BaseRequest(String tag, RequestPart successPart, RequestPart errorPart) {
        this.TAG = getClass().getSimpleName();
        this.requestName = tag != null ? tag : TAG;
        this.successPart = successPart;
        this.errorPart = errorPart;
    }

    public BaseRequest(RequestPart successPart, RequestPart errorPart) {
        this(null, successPart, errorPart);
    }

    /** The okhttp request to send. */
    public abstract Request build();

    /** Every answer: a 2xx goes to onSuccess/onComplete(int), anything else to onError. */
    public void onResult(int statusCode, ApiResult result) {
        if (statusCode >= 200 && statusCode < 300) {
            Object body = null;
            try {
                body = successPart != null ? successPart.parse(result) : null;
            } catch (Exception e) {
                logException(e, "Unreadable answer");
            }
            onSuccess(statusCode, body);
            onComplete(statusCode);
        } else {
            onError(statusCode, result);
        }
    }

    /** An error answer: the status hook, then the parsed error body. */
    public void onError(int statusCode, ApiResult result) {
        onStatusError(statusCode);
        Object body = null;
        try {
            body = errorPart != null ? errorPart.parse(result) : null;
        } catch (Exception e) {
            logException(e, "Unreadable error answer");
        }
        onFailure(statusCode, body);
    }

    public void notifyStarted() { }

    /** The parsed body of a 2xx answer. */
    public void onSuccess(int statusCode, Object response) { }

    /** After onSuccess. */
    public void onComplete(int statusCode) { }

    /** The status of an error answer. */
    public void onStatusError(int statusCode) { }

    /** The parsed body of an error answer. */
    public void onFailure(int statusCode, Object error) { }

    /** No answer came after the given number of attempts. */
    public void onConnectionError(int attempts) { }

    public void onRetry(int attempt) { }

    public void onProgress(int amount) { }

    /** Last call for every request, answered or not. */
    public void onComplete() { }

    /** Whether the request went through; tells confirmCallback. */
    public void confirm(boolean success) {
        if (confirmCallback != null) {
            confirmCallback.onConfirm(success);
        }
    }

    public void log(String message, Object... args) {
        Logger2.print(TAG, message, 1, true, args);
    }

    public void logDebug(String message, Object... args) {
        Logger2.print(TAG, message, 1, true, args);
    }

    public void logWarning(String message, Object... args) {
        Logger2.warn(TAG, message, args);
    }

    public void logError(String message, Object... args) {
        Logger2.error(TAG, message, args);
    }

    public void logError(Throwable e, String message, Object... args) {
        Logger2.error(TAG, message + ": " + e, args);
    }

    public void logException(Throwable e, String message, Object... args) {
        Logger2.error(TAG, message + ": " + e, args);
    }
}
