/*
 * Checks the helpers handed out by BelsatroUtil: TimeUtilEngine for server timestamps and refresh
 * checks, ColorUtilEngine for hex parsing and contrast, and SimpleLinkEngine and LinkEngine for
 * belsatro and web links, along with StringUtils.matchesKey. A link can be built from a string or
 * from a Bundle of intent extras and turned back into a type, a key and extras.
 */
package com.belsatro.sdk.util.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Bundle;

import app.util.StringUtils;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EngineRulesTest {

    @Test
    public void serverTimeIsUtcAndRequestsShareTheMinute() {
        TimeUtilEngine time = BelsatroUtil.time();
        // 65,000 ms after the epoch is one minute and five seconds, written in UTC with a trailing
        // Z. Parsing gives the same millisecond count back, and text that is not a timestamp gives
        // null.
        assertEquals("1970-01-01T00:01:05Z", time.timeServerFormat(new Date(65_000L)));
        assertEquals(65_000L, time.parseServerTime("1970-01-01T00:01:05Z").getTime());
        assertNull(time.parseServerTime("yesterday"));
        // The current time is cut down to the start of its minute, so requests made within the
        // same minute share one timestamp.
        assertEquals(0, time.getDateNowLastMinute().getTime() % 60_000L);
        assertTrue(time.shouldUpdate(null, 1000L));
        assertTrue(time.shouldUpdate("t", -1L, 1000L));
        // A date taken now is younger than the 60,000 ms interval, so no update is due. A date
        // 120,000 ms old is past the interval, so an update is due.
        assertFalse(time.shouldUpdate(new Date(), 60_000L));
        assertTrue(time.shouldUpdate(new Date(System.currentTimeMillis() - 120_000L), 60_000L));
        assertEquals("07", time.addZeroToLessThanTen(7));
        // 7 is padded to two digits, and 1500 ms is shown in seconds with three decimals.
        assertEquals("1.500s", time.logTime(1500));
    }

    @Test
    public void hexColoursParseWithOrWithoutHashAndFallBack() {
        ColorUtilEngine color = BelsatroUtil.color();
        // Six hex digits get a full alpha of FF, with or without the hash. Eight digits keep the
        // alpha they give.
        assertEquals(0xFF112233, color.hexToColor("#112233"));
        assertEquals(0xFF112233, color.hexToColor("112233"));
        assertEquals(0x80112233, color.hexToColor("#80112233"));
        assertEquals(Color.WHITE, color.hexToColor("not a colour", Color.WHITE));
        // Without a fallback, null gives 0; with one, unparsable text gives the fallback.
        assertEquals(0, color.hexToColor(null));
        // The contrast colour follows brightness: black gets white and bright yellow gets black.
        assertEquals(Color.WHITE, color.getContrastColor(Color.BLACK));
        assertEquals(Color.BLACK, color.getContrastColor(Color.YELLOW));
        // Each channel is scaled by the factor. 255 × 0.9 = 229.5, and the expected 230 shows that
        // the result is rounded, not truncated.
        assertEquals(Color.rgb(0, 0, 230), color.getDarkerColor(Color.rgb(0, 0, 255), 0.9f), 0);
    }

    @Test
    public void undefinedLinksAndKeys() {
        SimpleLinkEngine link = BelsatroUtil.link();
        // A link whose host and path are the text null counts as undefined, and so does an empty
        // string; real belsatro and web links do not.
        assertTrue(link.isNavigationUndefined("belsatro://null/null"));
        assertTrue(link.isNavigationUndefined(""));
        assertFalse(link.isNavigationUndefined("belsatro://contest/abc"));
        assertFalse(link.isNavigationUndefined("https://example.org/"));
        // The MP4 check ignores case and the query, but it needs the path itself to end in .mp4.
        assertTrue(link.isMP4("https://cdn.example.org/v/clip.MP4?x=1"));
        assertFalse(link.isMP4("https://cdn.example.org/v/clip.mp4.html"));
        // matchesKey compares whole path segments: abc matches its own segment, while bc, a suffix
        // of it, does not.
        assertTrue(StringUtils.matchesKey("abc", "belsatro://screen/abc?tab=1"));
        assertFalse(StringUtils.matchesKey("bc", "belsatro://screen/abc"));
    }

    @Test
    public void linksGiveTypeKeyAndExtras() {
        // The host gives the type. Path pairs are stored under intent_ keys, and query parameters
        // keep their own names.
        LinkEngine contest = BelsatroUtil.link("belsatro://contest/c1/participant/p9?tab=votes");
        assertEquals("contest", contest.getType());
        assertEquals("c1", contest.getData().getString("intent_contest_key"));
        assertEquals("p9", contest.getData().getString("intent_participant_key"));
        assertEquals("votes", contest.getData().getString("tab"));

        LinkEngine shop = BelsatroUtil.link("belsatro://shop/s1");
        // A shop link sets manage_subscription itself: false comes back even though the default
        // asked for is true.
        assertFalse(shop.getData().getBoolean("manage_subscription", true));
        assertEquals("s1", shop.getData().getString("intent_shop_key"));

        // A web link takes its type and key from the ctype and ckey query parameters.
        LinkEngine external = BelsatroUtil.link("https://example.org/x?ctype=article&ckey=a7");
        assertEquals("article", external.getType());
        assertEquals("a7", external.getKey());

        Bundle extras = new Bundle();
        extras.putString("intent_feed_key", "f3");
        // The type comes from the extra's name, so intent_feed_key gives feed, and the link is
        // rebuilt in the belsatro scheme.
        LinkEngine fromExtras = BelsatroUtil.link(extras);
        assertEquals("feed", fromExtras.getType());
        assertEquals("belsatro://feed/f3", fromExtras.getUri().toString());
        // updateDataFromUrl fills the Bundle it is given from the link and returns that Bundle.
        assertEquals("f3", fromExtras.updateDataFromUrl(new Bundle()).getString("intent_feed_key"));
        // An empty Bundle gives a link with no navigation.
        assertTrue(BelsatroUtil.link(new Bundle()).isNavigationUndefined());
    }
}
