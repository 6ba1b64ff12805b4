package com.belsatro.sdk.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.browser.customtabs.CustomTabsIntent;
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

    @Test
    public void customTabLinkStartsItsViewIntentAndFinishes() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent open = new Intent(app, BelsatroCCT.class).putExtra("intent_url", "https://example.com/page?a=1");

        BelsatroCCT activity = Robolectric.buildActivity(BelsatroCCT.class, open).create().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/page?a=1", started.getDataString());
        assertTrue(started.getExtras().containsKey(CustomTabsIntent.EXTRA_SESSION));
        assertTrue(activity.isFinishing());
    }
}
