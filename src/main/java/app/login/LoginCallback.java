package app.login;

import com.belsatro.sdk.service.web.request.ProviderError;

/**
 * Hears how an anonymous sign-in ended.
 */
public interface LoginCallback {

    void onSuccess();

    void onError(int statusCode, ProviderError error);
}
