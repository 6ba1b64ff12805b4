/*
 * Stand-in for androidx.browser's TrustedWebActivityIntentBuilder, which no registry serves here.
 * It builds the browser VIEW intent for the URI with the trusted-web-activity extras.
 */
package androidx.browser.trusted;

import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

public class TrustedWebActivityIntentBuilder {
    public static final String EXTRA_LAUNCH_AS_TRUSTED_WEB_ACTIVITY = "android.support.customtabs.extra.LAUNCH_AS_TRUSTED_WEB_ACTIVITY";

    public final Uri uri;
    private final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();

    public TrustedWebActivityIntentBuilder(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public TrustedWebActivityIntentBuilder setColorScheme(int colorScheme) {
        intentBuilder.setColorScheme(colorScheme);
        return this;
    }

    /** The VIEW intent that opens the URI as a trusted web activity. */
    public Intent buildIntent() {
        Intent intent = intentBuilder.build().intent;
        intent.setData(uri);
        intent.putExtra(EXTRA_LAUNCH_AS_TRUSTED_WEB_ACTIVITY, true);
        return intent;
    }
}
