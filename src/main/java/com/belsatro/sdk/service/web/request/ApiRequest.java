/*
 * Base class for backend API calls: build() creates an ApiConnection with the shared headers and
 * adds the bearer Authorization and device token headers when their flags are set. It then hands
 * the connection to the subclass's configureRequest to set the URL and method, and builds the
 * OkHttp Request. Subclasses set the flags in their constructors so that build sees them.
 * subscribe() puts the request on the shared RequestQueue. A 401 error signs out a non-anonymous
 * user before the base error handling runs.
 */
package com.belsatro.sdk.service.web.request;

import com.belsatro.sdk.R;

import app.core.AppContext;
import app.core.UserSession;

import okhttp3.Request;

import app.http.ApiConnection;
import app.http.ApiResult;

import messaging.MessageBus;

import network.BaseRequest;
import network.RequestPart;
import network.RequestQueue;

import app.support.MultiRoleHandler;

import org.json.JSONException;

public abstract class ApiRequest extends BaseRequest {

    public final MessageBus priority = MessageBus.DEFAULT;

    /**
     * When true, build adds the device token header; if signing it fails, the header is left out
     * and the request still builds.
     */
    public boolean useDeviceToken = false;

    /**
     * When true, build sends the session's access token as a bearer Authorization header.
     */
    public boolean useAuthToken = false;

    public ApiRequest(final String tag, final RequestPart serializer, final RequestPart configuration) {
        super(tag, serializer, configuration);
    }

    public ApiRequest(final RequestPart serializer, final RequestPart configuration) {
        super(serializer, configuration);
    }

    public abstract void configureRequest(ApiConnection connection);

    @Override
    public Request build() {
        ApiConnection conn = new ApiConnection();
        conn.setHeader("Accept-Encoding", "gzip");
        // The user agent is the app name, "-Android-" and the config version; a name X and version
        // V give "X-Android-V".
        conn.setHeader("User-Agent", AppContext.getString(R.string.app_name) + "-Android-" + AppContext.instance.config.getVersion());
        conn.setHeader("belsatro-dev-key", AppContext.instance.config.apiKey);

        if (useAuthToken) {
            conn.setHeader("Authorization", "Bearer " + AppContext.instance.userSession.getAccessToken());
        }

        if (useDeviceToken) {
            // The JSONException is caught here so that a signing failure is only logged and does
            // not stop the request from being built.
            try {
                conn.setHeader("Belsatro-Device-Token", new MultiRoleHandler(13).finishSignature());
            } catch (JSONException e) {
                logException(e, "Device token not signed");
            }
        }

        // The subclass hook runs after the common headers are set, so every request carries them
        // before its URL and method are added.
        this.configureRequest(conn);
        return conn.build();
    }
    @Override
    public void confirm(boolean confirm) {
        if (confirmCallback != null) {
            confirmCallback.onConfirm(confirm);
        }
    }

    @Override
    public void onRetry(final int attempt) { }

    @Override
    public void onProgress(final int amount) { }

    @Override
    public final void onResult(int statusCode, ApiResult result) {
        super.onResult(statusCode, result);
    }

    @Override
    public void onError(int statusCode, ApiResult error) {
        // An unauthorized response logs out a signed-in user
        if (statusCode == 401) {
            if (!UserSession.isAnonymous()) {
                AppContext.instance.userSession.logout();
            }
        }

        // The base handler still runs after a logout, so error callbacks fire as usual.
        super.onError(statusCode, error);
    }

    @Override
    public void onComplete() {}

    /**
     * Adds this request to the process-wide RequestQueue singleton.
     */
    public final void subscribe() {
        RequestQueue.getInstance().add(this);
    }
}
