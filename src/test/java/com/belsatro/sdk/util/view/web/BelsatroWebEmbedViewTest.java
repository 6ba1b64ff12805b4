/*
 * Creates a BelsatroWebEmbedView inside a Robolectric activity and checks, through the WebView
 * shadow, which URL each loadUrl call loads. A video-site link becomes that site's embed page, and
 * a cclear query parameter decides whether the cache is cleared.
 */
package com.belsatro.sdk.util.view.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.image2.ImageScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = ImageScreensTest.App.class)
public class BelsatroWebEmbedViewTest {

    @Test
    public void videoSiteLinkLoadsItsEmbedPageAndCclearClearsTheCache() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BelsatroWebEmbedView view = new BelsatroWebEmbedView(activity, null);
        ShadowWebView web = shadowOf(view.getWebView());

        // The reel path and the tracking query are dropped. Only the post id is kept and placed in
        // the embed form under /p/.
        view.loadUrl("https://www.instagram.com/reel/Cx1_ab-9/?utm_source=share");
        // The platform is recorded on the helper, which picks the embed form used for the load
        // below.
        assertEquals("instagram", view.embedHelper.platform);
        assertEquals("https://www.instagram.com/p/Cx1_ab-9/embed/", web.getLastLoadedUrl());

        // An interval below 1 clears the cache on every load; the query is not the page's.
        view.loadUrl("https://example.com/news?cclear=0");
        // An interval of 0 is below 1, so the cache is cleared, and the URL is loaded as given
        // with cclear left in.
        assertTrue(web.wasClearCacheCalled());
        assertEquals("https://example.com/news?cclear=0", web.getLastLoadedUrl());

        // A bad interval is ignored instead of failing the load.
        view.loadUrl("https://example.com/other?cclear=soon");
        // soon is not a number, yet the page still loads unchanged.
        assertEquals("https://example.com/other?cclear=soon", web.getLastLoadedUrl());
        // After a plain page load, the embed helper no longer handles navigation.
        assertFalse(view.embedHelper.handleNavigation);
    }
}
