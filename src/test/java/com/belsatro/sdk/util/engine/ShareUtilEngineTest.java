/*
 * Before each sharing test, starts a local BackendServer, points the app at it through a system
 * property and launches the app with ScreenTestHost. ShareUtilEngine then answers through
 * callbacks, either with a send intent built around the file it provides or with share navigation
 * built from the app data. Each result is caught in an AtomicReference and polled with waitFor,
 * because the looper runs in paused mode and answers arrive later.
 */
package com.belsatro.sdk.util.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.ScreenTestHost.startApp;
import static testing.ScreenTestHost.waitFor;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import backend.BackendServer;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Sharing with the app data's share settings: the share intent with the image through the app's FileProvider, the share navigation. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShareUtilEngineTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer().start(0);
        // The property is set before startApp runs, so the app started there can pick up this
        // server's address.
        System.setProperty("belsatro.backend.url", backend.getUrl());
        // FileProvider keeps its roots once a process; each test here has its own files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Reflection reaches the private static cache, which is emptied so that the next
        // FileProvider lookup reads the current test's roots.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void shareIntentCarriesTheImageAndTheText() throws Exception {
        assertTrue(startApp());
        ShareUtilEngine engine = new ShareUtilEngine();
        // The engine chooses the file. Three bytes are written so that real content sits behind
        // the content URI.
        File file = engine.getShareImageFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        AtomicReference<Object> result = new AtomicReference<>();
        // The intent comes back through the callback rather than as a return value, so the test
        // waits up to 5 seconds for it.
        engine.getShareIntent(ApplicationProvider.getApplicationContext(), "Vote for me", file, result::set);
        assertTrue(waitFor(() -> result.get() != null, 5000));
        Intent intent = (Intent) result.get();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("Vote for me", intent.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is built from the app's provider authority and the external_files root. Only the
        // name share_temp.jpg comes from the engine's file.
        assertEquals("content://com.belsatro.studio.share/external_files/share_temp.jpg", stream.toString());
        // The same URI is set both as the data and as the stream extra, and read permission is
        // granted so that the receiving app can open it.
        assertEquals(stream, intent.getData());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareNavigationOpensTheAppsShareUrlOnlyWithTypeKeyAndSettings() {
        assertTrue(startApp());
        // A contest with only a key and a title is parsed with the app's Gson parser, without
        // going through Realm.
        BelsatroContestData contest = BelsatroRealm.getGsonParser().fromJson("{\"key\": \"summer-photo\", \"title\": \"Summer\"}", BelsatroContestData.class);
        AtomicReference<Object> result = new AtomicReference<>();
        new ShareUtilEngine().getShare(contest, result::set);
        assertTrue(waitFor(() -> result.get() != null, 5000));
        BelsatroNavigationData navigation = (BelsatroNavigationData) result.get();
        // The navigation wraps the share URL that the backend gives the app in a belsatro share
        // link, and its title is Share.
        assertEquals("belsatro://share/?url=http://127.0.0.1:8089/share", navigation.getInternalUrl());
        assertEquals("Share", navigation.getTitle());

        // The reference starts with a non-null marker, so a callback that passes null can be told
        // apart from no callback at all.
        AtomicReference<Object> none = new AtomicReference<>("unset");
        // An empty key must answer null, both with no app data and with empty app data.
        ShareUtilEngine.createShareNavigation("contest", "", none::set, null);
        ShareUtilEngine.createShareNavigation("contest", "", none::set, new com.belsatro.sdk.db.realm.model.app.BelsatroAppData());
        // The condition is never true, so this just lets 100 ms pass for any late callback before
        // the check.
        waitFor(() -> false, 100);
        assertNull(none.get());
    }
}
