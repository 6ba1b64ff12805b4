package app.session;

import com.belsatro.sdk.service.web.request.ProviderError;

import app.login.LoginCallback;
import app.model.ResourcePool;
import app.request.ProviderAuthRequest;

/**
 * The anonymous sign-in through the app's provider key (DataHelpers.loginAnonymously): the provider
 * login stores the tokens and the profile, then the callback hears the outcome on the main thread
 * (a failure through ResultRunnable 2).
 */
public final class AnonymousLoginTask extends ProviderAuthRequest {

    public final LoginCallback callback;

    public AnonymousLoginTask(String providerKey, LoginCallback callback) {
        super(providerKey);
        this.callback = callback;
    }

    @Override
    public void onComplete(int statusCode) {
        ResourcePool.post(callback::onSuccess);
    }

    @Override
    public void onConnectionError(int attempts) {
        ResourcePool.post(() -> callback.onError(-1, new ProviderError()));
    }
}
