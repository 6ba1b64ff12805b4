/*
 * Checks that deleting an image through DeleteImageRequest leaves no local Realm record, both when
 * the server holds the image and when the server reports it gone.
 */
package app.image;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.image2.ImageScreensTest;

/** Deleting an image removes it on the server and locally; a 404 (gone on the server) removes the local copy too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImageScreensTest.App.class)
public class DeleteImageTest {

    /**
     * Builds a record holding only its image_id from JSON and writes it synchronously;
     * copyToRealmOrUpdate replaces any record that has the same id.
     */
    private static void store(String id) {
        BelsatroImageData image = BelsatroRealm.getGsonParser().fromJson("{\"image_id\":\"" + id + "\"}", BelsatroImageData.class);
        BelsatroRealmHelper.transaction(realm -> {
            realm.copyToRealmOrUpdate(image);
        }).runTransactionSync();
    }

    private static boolean stored(String id) {
        // The lambda cannot assign a local, so the result goes into a list, which the synchronous
        // transaction has filled before get(0) is called.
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
        // Polls for the confirm callback up to 200 times 25 ms, which is five seconds, idling the
        // main looper on each pass so callbacks posted there can run.
        for (int i = 0; i < 200 && !done.get(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.get());
    }

    @Test
    public void deleteRemovesTheLocalCopyAlsoWhenTheServerHasNone() throws Exception {
        for (String id : new String[] {"img-4", "img-gone"}) {
            store(id);
            delete(id);
            assertFalse(stored(id));
        }
        // img-4 must also be gone from the backend's image list, read through the server that
        // ImageScreensTest keeps.
        assertFalse(ImageScreensTest.imageIds().contains("img-4"));
    }
}
