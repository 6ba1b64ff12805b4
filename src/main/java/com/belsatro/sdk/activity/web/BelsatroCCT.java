/*
 * Opens the URL passed in the "intent_url" extra in a Custom Tab, using a dark color scheme when
 * the belsatro_sdk_dark_webaccess boolean resource is true, and then finishes at once so only the
 * tab remains.
 */
package com.belsatro.sdk.activity.web;

import app.core.AppContext;

import app.host.ContestHostActivity;

import android.net.Uri;
import android.os.Bundle;

import com.belsatro.sdk.R;

import androidx.browser.customtabs.CustomTabsIntent;

public class BelsatroCCT extends ContestHostActivity
{
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getIntent().getStringExtra("intent_url");

        Uri uri;

        // A missing extra makes Uri.parse throw on null; the activity then logs the error and
        // closes without launching anything.
        try {
            uri = Uri.parse(link);
        } catch (Exception e) {
            logError(e, "Error making uri");
            finish();
            return;
        }

        CustomTabsIntent.Builder cct = new CustomTabsIntent.Builder();
        if (AppContext.getBoolean(R.bool.belsatro_sdk_dark_webaccess))
        {
            cct.setColorScheme(CustomTabsIntent.COLOR_SCHEME_DARK);
        }
        CustomTabsIntent intent = cct.build();

        log("Launching CCT: %s", link);
        intent.launchUrl(this, uri);
        finish();
    }
}
