/*
 * Drives BelsatroCCT and BelsatroTWA through Robolectric. Each is created with an intent_url extra
 * and must finish at once, after starting a VIEW intent for that link: a custom-tab intent for
 * BelsatroCCT and a trusted-web one for BelsatroTWA. Without the extra, both finish and start
 * nothing. A second test sends belsatro links through ImageClickListener and checks which activity
 * the application is asked to start.
 */
package com.belsatro.sdk.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;
import androidx.test.core.app.ApplicationProvider;

import app.image2.ImageScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ImageScreensTest.App.class)
public class BelsatroCCTTest {

    /** Opens the activity with the link; answers the VIEW intent it started, after checking it finished. */
    private static Intent launch(Class<? extends Activity> type, String url) {
        // Only create() runs, so each activity must do its work and call finish inside onCreate.
        // The link arrives as the intent_url extra.
        Activity activity = Robolectric.buildActivity(type, new Intent(ApplicationProvider.getApplicationContext(), type).putExtra("intent_url", url)).create().get();
        assertTrue(activity.isFinishing());
        // The shadow keeps started intents in order. The next one must be the VIEW intent, and its
        // data string must equal the link unchanged, query included.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(url, started.getDataString());
        return started;
    }

    @Test
    public void customTabAndTrustedWebLinksStartTheirViewIntents() {
        // The session extra key is present even though no session is bound, which marks the intent
        // as built by CustomTabsIntent.
        assertTrue(launch(BelsatroCCT.class, "https://example.com/page?a=1").getExtras().containsKey(CustomTabsIntent.EXTRA_SESSION));
        assertTrue(launch(BelsatroTWA.class, "https://example.com/app")
                .getBooleanExtra(TrustedWebActivityIntentBuilder.EXTRA_LAUNCH_AS_TRUSTED_WEB_ACTIVITY, false));
        // Without a link they start nothing and finish.
        for (Class<? extends Activity> type : java.util.Arrays.asList(BelsatroCCT.class, BelsatroTWA.class)) {
            Activity activity = Robolectric.buildActivity(type, new Intent(ApplicationProvider.getApplicationContext(), type)).create().get();
            assertTrue(activity.isFinishing());
            org.junit.Assert.assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    /** A web link marked open_in_browser (and any browser link) opens in the custom tab, which starts the browser's VIEW intent; others open the in-app web screen. */
    @Test
    public void browserLinksOpenInTheCustomTab() {
        android.app.Application application = ApplicationProvider.getApplicationContext();
        String page = "https://example.com/a?b=1";
        // The page is URI-encoded so that its own query survives as the url parameter. The three
        // links cover open_in_browser=1, the browser host, and open_in_browser=0.
        for (String link : new String[]{"belsatro://web/p?open_in_browser=1&url=", "belsatro://browser/p?url=", "belsatro://web/p?open_in_browser=0&url="}) {
            app.callbacks.ImageClickListener.fromUri(link + android.net.Uri.encode(page)).launch();
            Intent started = shadowOf(application).getNextStartedActivity();
            // Only the third link contains "=0", because the encoded page has its "=" escaped.
            // That link is the one expected to open in the in-app screen.
            boolean inApp = link.contains("=0");
            assertEquals(inApp ? "com.belsatro.sdk.activity.content.BelsatroScreenActivity" : BelsatroCCT.class.getName(), started.getComponent().getClassName());
            assertEquals(page, started.getStringExtra("intent_url"));
            if (!inApp) {
                // For browser links the test also runs BelsatroCCT with the same page. This
                // completes the chain from the link to the browser's VIEW intent.
                assertTrue(launch(BelsatroCCT.class, page).getExtras().containsKey(CustomTabsIntent.EXTRA_SESSION));
            }
        }
    }
}
