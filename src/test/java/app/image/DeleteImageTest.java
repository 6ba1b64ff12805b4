package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.ApiUtilEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.image2.ImageScreensTest;
import backend.BackendServer;

/** Deleting an image removes it on the server and locally; a 404 (gone on the server) removes the local copy too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImageScreensTest.App.class)
public class DeleteImageTest {

    private static void store(String id) {
        BelsatroImageData image = BelsatroRealm.getGsonParser().fromJson("{\"image_id\":\"" + id + "\"}", BelsatroImageData.class);
        BelsatroRealmHelper.transaction(realm -> {
            realm.copyToRealmOrUpdate(image);
        }).runTransactionSync();
    }

    private static boolean stored(String id) {
        List<Boolean> found = new ArrayList<>();
        BelsatroRealmHelper.transaction(realm -> {
            found.add(realm.where(BelsatroImageData.class).equalTo("image_id", id).findFirst() != null);
        }).runTransactionSync();
        return found.get(0);
    }

    private static void delete(String id) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        DeleteImageRequest request = new DeleteImageRequest(id);
        request.confirmCallback = success -> done.set(true);
        request.subscribe();
        for (int i = 0; i < 200 && !done.get(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.get());
    }

    @Test
    public void deleteRemovesBothCopiesAnd404RemovesTheLocalOne() throws Exception {
        BackendServer server = new BackendServer().start(0);
        System.setProperty(ApiUtilEngine.BASE_URL_SETTING, server.getUrl());
        try {
            int before = server.list("images").size();
            store("img-1");
            delete("img-1");
            assertEquals(before - 1, server.list("images").size());
            assertFalse(stored("img-1"));

            store("img-gone");
            delete("img-gone");
            assertFalse(stored("img-gone"));
        } finally {
            server.stop();
        }
    }
}
