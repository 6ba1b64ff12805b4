/*
 * Works as a one-shot trampoline: it reads and parses the "intent_url" extra, returns early on
 * failure, and otherwise builds a Trusted Web Activity intent that is dark when the
 * belsatro_sdk_dark_webaccess resource is true. The TwaLauncher is kept in a field so onDestroy
 * can release it after the activity finishes.
 */
package com.belsatro.sdk.activity.web;

import app.core.AppContext;

import app.host.ContestHostActivity;

import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

import com.belsatro.sdk.R;
import com.google.androidbrowserhelper.trusted.TwaLauncher;

/**
 * Launches the "intent_url" link as a Trusted Web Activity, then finishes.
 */
public class BelsatroTWA extends ContestHostActivity
{
    /**
     * Null until onCreate gets past the URI parse, and reset to null once released.
     */
    private TwaLauncher launcher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getIntent().getStringExtra("intent_url");

        Uri uri;

        try {
            uri = Uri.parse(link);
        } catch (Exception e) {
            logError(e, "Error making uri");
            finish();
            return;
        }

        launcher = new TwaLauncher(this);
        log("Launch TWA: %s", link);
        TrustedWebActivityIntentBuilder twa = new TrustedWebActivityIntentBuilder(uri);
        if (AppContext.getBoolean(R.bool.belsatro_sdk_dark_webaccess))
        {
            twa.setColorScheme(CustomTabsIntent.COLOR_SCHEME_DARK);
        }
        // The launcher starts the browser with the trusted web activity.
        launcher.launch(twa, null);
        // Finishes straight away.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early return on a bad link, where no launcher was ever
        // created.
        if (launcher != null) {
            launcher.destroy();
            launcher = null;
        }
        super.onDestroy();
    }
}
