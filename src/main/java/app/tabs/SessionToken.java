package app.tabs;

import android.net.Uri;

import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

/** Trusted web activity internals (library code left in the first commit): the launch request for a URI. */
public final class SessionToken extends TrustedWebActivityIntentBuilder {
    public SessionToken(Uri uri) {
        super(uri);
    }
}
