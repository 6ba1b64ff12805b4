/*
 * Stand-in for android-browser-helper's TwaLauncher, which no registry serves here. It binds no
 * browser service: launch starts the trusted-web-activity VIEW intent, then runs the completion
 * callback.
 */
package com.google.androidbrowserhelper.trusted;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

public class TwaLauncher {
    public final Context context;
    /** The browser package to launch in; null picks the default browser. */
    public String origin;
    /** This stand-in binds no service, so its session counts as established at once. */
    public final Object session = new Object();
    private boolean destroyed;

    public TwaLauncher(Context context) {
        this.context = context;
    }

    public void launch(Uri url) {
        launch(new TrustedWebActivityIntentBuilder(url), null);
    }

    public void launch(TrustedWebActivityIntentBuilder builder, Runnable completionCallback) {
        if (destroyed) {
            throw new IllegalStateException("TwaLauncher already destroyed");
        }
        Intent intent = builder.buildIntent();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (completionCallback != null) {
            completionCallback.run();
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
