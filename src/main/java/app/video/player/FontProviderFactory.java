/*
 * Asks the package manager for content providers answering the emoji font action and takes the
 * first one from a system app. Its authority and package build a FontRequest for the emoji font
 * query, which is wrapped in the emoji library's callbacks. Callers must handle null.
 */
package app.video.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import androidx.core.provider.FontRequest;

import emoji.compat.AuthCallbacks;
import emoji.compat.FontProviderImpl;

import java.util.Collections;
import java.util.List;

/** Emoji library internals: finds the system emoji font provider; null when the device has none. */
public final class FontProviderFactory {
    public static final String ACTION_LOAD_EMOJI_FONT = "androidx.content.action.LOAD_EMOJI_FONT";

    private FontProviderFactory() {
    }

    public static AuthCallbacks create(Context context) {
        List<ResolveInfo> found = context.getPackageManager()
                .queryIntentContentProviders(new Intent(ACTION_LOAD_EMOJI_FONT), 0);
        // Providers are tried in the order the query returns them, and the first match wins.
        for (ResolveInfo info : found) {
            ProviderInfo provider = info.providerInfo;
            // Providers from non-system apps, or those missing provider or application info, are
            // skipped.
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0) {
                FontRequest request = new FontRequest(provider.authority, provider.packageName,
                        "emojicompat-emoji-font", Collections.<List<byte[]>>emptyList());
                return new AuthCallbacks(new FontProviderImpl(context, request));
            }
        }
        // Reached when the query found nothing or no provider came from a system app.
        return null;
    }
}
