package providers;

import app.log.Logger2;
import app.login.LoginCallback;

import com.belsatro.sdk.service.web.request.ProviderError;

/**
 * The settings provider of AppContext.providers (kind 0) and the callback of the anonymous sign-in
 * the app starts (kind 1): it logs how the sign-in ended.
 */
public class SettingsProvider implements LoginCallback {
    public final int kind;

    public SettingsProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess() {
        Logger2.info("BelsatroStudioApp", "Anonymous login done");
    }

    @Override
    public void onError(int statusCode, ProviderError error) {
        Logger2.warn("BelsatroStudioApp", "Anonymous login failed[%s]: %s", statusCode, error == null ? null : error.code);
    }
}
