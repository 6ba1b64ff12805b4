/*
 * Checks ImageLoader's three sources. Two views asking for the same key while a download runs wait
 * on one pending entry, and the downloaded bitmap then serves from memory. After the server stops
 * and memory is cleared, the file still loads from disk. A helper drives fetchImage with a
 * listener and turns its callbacks into a status code.
 */
package app.image3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.belsatro.sdk.util.engine.ApiUtilEngine;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.AppContext;
import backend.BackendServer;

/** Views asking for one image id share one download of the server's file; later loads come from memory, then from the disk cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageCacheTest {

    /** Loads the key and answers the error status, 0 when the file came. */
    private static int load(ImageLoader loader, String key) throws InterruptedException {
        // Returns once either callback fires, within 10 s at most; the status stays 0 unless
        // onError sets a code.
        CountDownLatch done = new CountDownLatch(1);
        AtomicInteger status = new AtomicInteger();
        ImageRequest request = BelsatroUtil.image().getImageChooserForKey(key);
        request.listener = new ImageListener() {
            @Override
            public void onFileLoaded(File file) {
                done.countDown();
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onError(int code) {
                status.set(code);
                done.countDown();
            }
        };
        loader.fetchImage(request, null);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return status.get();
    }

    @Test
    public void serverFileOnceThenMemoryThenDisk() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // AppContext is created only when no earlier test in this JVM has created it.
        if (AppContext.instance == null) {
            AppContext.instance = new AppContext(app);
        }
        BackendServer server = new BackendServer().start(0);
        System.setProperty(ApiUtilEngine.BASE_URL_SETTING, server.getUrl());
        ImageLoader loader = new ImageLoader(app, 2, 1);
        ImageRequest request = BelsatroUtil.image().getImageChooserForKey("img-1");
        // A key maps to the file URL under the configured base URL.
        assertEquals(server.getUrl() + "/x/images/img-1/file", request.key);
        assertNull(loader.getBitmap(request));

        ImageView first = new ImageView(app);
        ImageView second = new ImageView(app);
        loader.load(request, first, true);
        loader.load(BelsatroUtil.image().getImageChooserForKey("img-1"), second, true);
        // Both views are queued under the one key, so a single download serves them.
        assertEquals(2, loader.pendingRequests.get(request.key).size());
        // Polls for up to five seconds, idling the main looper so the bitmap gets set on the
        // views.
        for (int i = 0; i < 200 && !(second.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(first.getDrawable() instanceof BitmapDrawable);
        assertTrue(second.getDrawable() instanceof BitmapDrawable);
        assertNotNull(loader.getBitmap(request));
        // An id the server does not know passes its 404 to onError.
        assertEquals(404, load(loader, "img-unknown"));
        // With the server gone, the loads below can only come from the caches.
        server.stop();

        assertEquals(0, load(loader, "img-1"));
        // Clearing the memory cache forces the next load to read the disk cache.
        loader.bitmaps.evictAll();
        assertEquals(0, load(loader, "img-1"));
        // The disk load has put the bitmap back in memory.
        assertNotNull(loader.getBitmap(request));
    }
}
