/*
 * Exercises the app's data layer against the Realm store set up by the app's Application. Server
 * JSON is saved through DataSaveTransaction with a numeric type, and read back through
 * DataTransaction with a key and a type. Direct Realm queries are checked for filter, or, sort and
 * nested-field rules, and CachedDataLoader is checked for its cache-then-server flow. Writes run
 * synchronously, so every assertion sees data that is already committed.
 */
package app.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.google.gson.stream.JsonReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.http.ApiConnection;
import io.realm.Case;
import io.realm.Sort;
import web.requests.DataSaveTransaction;

/** The app's Application sets up Realm and the singletons; each test saves and reads through the app's data code. */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    /**
     * Streams the JSON through a JsonReader into DataSaveTransaction. The type numbers for saving
     * and for DataTransaction differ: a contest is saved as 1 but read as 4, and 1 reads an image.
     */
    private static void save(int type, String json) {
        BelsatroRealmHelper.transaction(new DataSaveTransaction(type, new JsonReader(new StringReader(json)))).runTransactionSync();
    }

    /**
     * Unwraps the value produced by a read transaction.
     */
    private static <T> T read(BelsatroRealmHelper.BelsatroTransaction<T> transaction) {
        return BelsatroRealmHelper.read(transaction).getData();
    }

    @Test
    public void savedServerJsonReadsBack() {
        // The vote count record c1 is written first, so the saved contest can be checked for a
        // link to a record keyed c1.
        BelsatroRealmHelper.transaction(realm -> {
            realm.copyToRealmOrUpdate(VoteCountData.create("c1", "c1"));
        }).runTransactionSync();
        save(1, "{\"key\":\"c1\",\"title\":\"Best photo\",\"is_running\":true,\"max_free_votes_per_participant\":3,"
                + "\"image\":{\"image_id\":\"i1\",\"ratio\":1.5},\"internal_update_time\":\"2026-01-02T03:04:05Z\"}");
        // The screen JSON nests style and padding, and both are read back through getters.
        save(0, "{\"key\":\"s1\",\"style\":{\"bg_color\":\"#ff0000\",\"padding\":{\"top\":4}},\"is_swipe_to_close\":true}");

        BelsatroContestData contest = (BelsatroContestData) BelsatroRealmHelper.read(new DataTransaction("c1", 4)).getData();
        assertEquals("Best photo", contest.getTitle());
        assertTrue(contest.isRunning());
        assertEquals(3, contest.getMaxFreeVotesPerParticipant());
        assertEquals("c1", contest.getVoteCountData().getKey());
        assertEquals(1.5, contest.getImage().getRatio(), 0);
        // The expected milliseconds are the instant written in internal_update_time, read as UTC
        // because of the Z suffix.
        assertEquals(1767323045000L, contest.getInternalUpdateTime().getTime());
        // The image nested in the contest is also stored as its own object, readable by its
        // image_id with type 1.
        BelsatroImageData image = (BelsatroImageData) BelsatroRealmHelper.read(new DataTransaction("i1", 1)).getData();
        assertEquals("i1", image.getImageKey());

        BelsatroScreenData screen = (BelsatroScreenData) BelsatroRealmHelper.read(new DataTransaction("s1", 0)).getData();
        assertEquals("#ff0000", screen.getStyle().getBgColor());
        assertEquals(4, screen.getStyle().getPadding().getTop());
        assertTrue(screen.isSwipeToClose());
    }

    @Test
    public void queriesFollowRealmRules() {
        // t1 is future and matches by key, t2 is an earlier future slot that matches by
        // articleKey, and t3 is in the past, in another convention, and matches neither.
        String json = "[{\"key\":\"t1\",\"convention_key\":\"v\",\"day_id\":\"d1\",\"title\":\"Opening\",\"start\":\"2030-01-01T10:00:00Z\"},"
                + "{\"key\":\"t2\",\"convention_key\":\"v\",\"day_id\":\"d2\",\"article_key\":\"fav\",\"start\":\"2030-01-01T09:00:00Z\",\"search_helps\":[{\"term\":\"Cosplay\"}]},"
                + "{\"key\":\"t3\",\"convention_key\":\"w\",\"day_id\":\"d1\",\"start\":\"2000-01-01T09:00:00Z\"}]";
        List<BelsatroTimeSlotData> slots = BelsatroRealm.getGsonParser().fromJson(json, new com.google.gson.reflect.TypeToken<List<BelsatroTimeSlotData>>() { }.getType());
        BelsatroRealmHelper.transaction(realm -> {
            realm.copyToRealmOrUpdate(slots);
        }).runTransactionSync();

        // t1 and t2 pass the filter and t3 fails every condition. Ascending start puts t2 at 09:00
        // before t1 at 10:00. copyFromRealm returns unmanaged copies that can be used after the
        // read ends.
        List<BelsatroTimeSlotData> found = read(realm -> realm.copyFromRealm(realm.where(BelsatroTimeSlotData.class)
                .greaterThan("start", new Date()).in("key", new String[]{"t1"}).or().in("articleKey", new String[]{"fav"})
                .sort("start", Sort.ASCENDING).limit(10L).findAll()));
        assertEquals(2, found.size());
        assertEquals("t2", found.get(0).getKey());

        // Within convention v, t2 matches through the lowercase "cosplay" search term and t1
        // matches because its title "Opening" contains "open" ignoring case. That gives 2.
        long count = read(realm -> realm.where(BelsatroTimeSlotData.class).equalTo("conventionKey", "v")
                .contains("searchHelps.term", "cosplay", Case.INSENSITIVE).or().contains("title", "open", Case.INSENSITIVE).count());
        assertEquals(2, count);

        BelsatroRealmHelper.transaction(realm -> {
            // The JSON key has_access maps to the query field subData.access, and the expiration
            // date is already past.
            realm.copyToRealmOrUpdate(BelsatroRealm.getGsonParser().fromJson("{\"order_id\":\"o1\",\"sub_data\":{\"has_access\":true,\"expiration\":\"2001-01-01T00:00:00Z\"}}", BelsatroPurchaseData.class));
        }).runTransactionSync();
        BelsatroPurchaseData expired = read(realm -> realm.where(BelsatroPurchaseData.class)
                .equalTo("subData.access", Boolean.TRUE).lessThan("subData.expiration", new Date()).findFirst());
        assertEquals("o1", expired.getOrderID());
        // No stored purchase lacks access, so the query finds nothing.
        assertNull(read(realm -> realm.where(BelsatroPurchaseData.class).equalTo("subData.access", Boolean.FALSE).findFirst()));
    }

    /** Counts the loader's asks; there is no server here, so each ask fails. */
    static final class CountingRequest extends ApiRequest {
        final AtomicInteger asked = new AtomicInteger();

        CountingRequest() {
            super("counting", null, null);
        }

        /**
         * Counts each ask and then throws, so every server attempt fails after it is recorded.
         */
        @Override
        public void configureRequest(ApiConnection connection) {
            asked.incrementAndGet();
            throw new IllegalStateException("no server here");
        }
    }

    /**
     * Same polling as in the vote tests: up to 300 rounds of idling the main looper and sleeping
     * 10 ms.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void cachedLoaderAsksServerOnlyAfterCacheTime() throws InterruptedException {
        // Saved with type 1 and read by the loader with type 4, like the contest in the first
        // test.
        save(1, "{\"key\":\"cached\",\"title\":\"Cached contest\"}");
        CountingRequest request = new CountingRequest();
        List<Object> delivered = new java.util.ArrayList<>();
        CachedDataLoader loader = new CachedDataLoader();
        loader.cacheKey = "cached";
        loader.realmHelper = BelsatroRealmHelper.read(new DataTransaction("cached", 4));
        loader.pendingRequest = request;
        loader.dataConsumer = delivered::add;

        // With the cache fresh, the first refresh delivers the cached contest and then null after
        // the one failed server ask.
        loader.refreshFromServer(true);
        waitFor(() -> delivered.size() == 2 && request.asked.get() == 1);
        assertEquals("Cached contest", ((BelsatroContestData) delivered.get(0)).getTitle());
        assertNull(delivered.get(1));

        // Still within the cache time, the second refresh delivers the cached value again without
        // asking the server.
        loader.refreshFromServer(true);
        waitFor(() -> delivered.size() == 3);
        assertEquals(1, request.asked.get());

        // A timeout of 0 makes the cache stale at once, so the server is asked a second time.
        loader.cacheTimeoutMs = 0;
        loader.refreshFromServer(true);
        waitFor(() -> request.asked.get() == 2);
    }
}
