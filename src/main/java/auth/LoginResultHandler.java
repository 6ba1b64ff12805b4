package auth;

import com.belsatro.sdk.service.web.request.ProviderError;

import app.log.Logger2;
import app.login.LoginCallback;

/** Logs how a sign-in started by the app itself ended; kind 1 is the anonymous sign-in after a new provider key. */
public final class LoginResultHandler implements LoginCallback {
    public final int kind;

    public LoginResultHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess() {
        Logger2.verbose("C-Login", "login[%s] succeeded", kind);
    }

    @Override
    public void onError(int statusCode, ProviderError error) {
        Logger2.warn("C-Login", "login[%s] failed status[%s] error[%s]", kind, statusCode, error != null ? error.code : null);
    }
}
