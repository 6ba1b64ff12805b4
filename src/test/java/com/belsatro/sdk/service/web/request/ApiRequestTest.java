/*
 * Runs real request classes against a local BackendServer that is started together with the app
 * before each test. AppTestSupport.send runs one request and reports whether it succeeded. Fetched
 * data is read back from Realm through BelsatroRealmHelper, writes are checked in the server's own
 * records, and a rejected token clears the user session. Further tests cover the cached answer
 * once the server is gone, retry counting against RequestQueue.MAX_ATTEMPTS, and a unique request
 * that leaves only one confirmation when a twin is queued.
 */
package com.belsatro.sdk.service.web.request;

import testing.AppTestSupport;
import static testing.AppTestSupport.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.AppContext;
import app.http.ApiConnection;
import app.participation.FetchContestRequest;
import app.purchase.FetchShopRequest;
import app.participation.FetchParticipantsRequest;
import app.participation.ParticipantOrder;
import app.participation.RemoveParticipationRequest;
import app.participation.UpdateParticipantRequest;
import app.request.CurrentUserRequest;
import backend.BackendServer;
import io.realm.Realm;
import web.requests.FetchAppDataRequest;
import web.requests.FetchSingleScreenRequest;

/** The request classes against the backend stand-in: results land in Realm, state changes, 401 logs out. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    /**
     * A fixed access token that the server accepts for CurrentUserRequest. The logout test
     * replaces its last segment so that it no longer matches.
     */
    private static final String TOKEN = "eyJhbGciOiJub25lIn0.eyJ1c2VyX2tleSI6InUtdGVzdGVyIiwiYW5vbnltb3VzIjpmYWxzZX0.seed";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh app and server. A test that stops the server must start another
        // one so that tearDown has something to stop.
        server = AppTestSupport.startAppAndBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /**
     * Runs a Realm read transaction and unwraps its data. Objects needed after the read are copied
     * out with copyFromRealm inside the lambda.
     */
    private static <T> T read(BelsatroRealmHelper.BelsatroTransaction<T> transaction) {
        return BelsatroRealmHelper.read(transaction).getData();
    }

    @Test
    public void fetchesLandInRealm() throws Exception {
        assertTrue(send(new FetchAppDataRequest("belsatro_studio", null)));
        assertTrue(send(new FetchSingleScreenRequest("home", null)));
        assertTrue(send(new FetchContestRequest("summer-photo", null)));
        // In MOST_VOTED paging, the first page leaves the key of the next page on the request;
        // here that key is p-cleo.
        FetchParticipantsRequest first = new FetchParticipantsRequest("summer-photo", null, ParticipantOrder.MOST_VOTED);
        assertTrue(send(first));
        assertEquals("p-cleo", first.getKey());
        // createRequest builds the follow-up page from that key. Once the last page has been read
        // the key is null, so paging ends after two requests.
        ApiRequest second = first.createRequest(first.getKey());
        assertTrue(send(second));
        assertNull(((FetchParticipantsRequest) second).getKey());

        assertEquals("home", read(realm -> BelsatroAppData.getAppData(realm, "belsatro_studio").getDefaultNavItem().getScreenKey()));
        // copyFromRealm detaches the result so that it stays usable outside the transaction.
        BelsatroScreenData screen = read(realm -> realm.copyFromRealm(BelsatroScreenData.getScreen(realm, "home")));
        assertEquals(5, screen.getBottomNav().getNavList().size());
        BelsatroContestData contest = read(realm -> realm.copyFromRealm(BelsatroContestData.getContest(realm, "summer-photo")));
        assertEquals(49, contest.getVoteCountData().getTotalVoteCount());
        // The participants are read back in RUNNING_NUMBER order, not the MOST_VOTED order used to
        // fetch them, so Anna comes first and the second entry has 30 votes.
        List<BelsatroParticipantData> participants = read(realm -> realm.copyFromRealm(
                BelsatroParticipantData.getContestParticipants(realm, "summer-photo", ParticipantOrder.RUNNING_NUMBER)));
        assertEquals(3, participants.size());
        assertEquals("Anna", participants.get(0).getTitle());
        assertEquals(30, participants.get(1).getVoteCountData().getTotalVoteCount());
    }

    @Test
    public void postAndDeleteChangeTheServerAndA401LogsOut() throws Exception {
        // The writes below need a logged-in session, so the token is stored first.
        AppContext.instance.userSession.storeAccessToken(TOKEN);
        assertTrue(send(new UpdateParticipantRequest("p-cleo", "Cleo at the lake", "Sunset")));
        // The update is checked in the server's stored participant, not in Realm.
        assertEquals("Cleo at the lake", server.find("participants", "key", "p-cleo").get("title").getAsString());

        int participants = server.list("participants").size();
        // The anonymous subclass gives onParticipationRemoved an empty body, so only the removal
        // on the server side is observed.
        assertTrue(send(new RemoveParticipationRequest("p-cleo") {
            @Override
            protected void onParticipationRemoved(Realm realm) {
            }
        }));
        assertEquals(participants - 1, server.list("participants").size());

        assertTrue(send(new CurrentUserRequest()));
        // Swapping the last segment makes the server reject the token. The request then fails, and
        // both the stored token and the logged-in flag are cleared.
        AppContext.instance.userSession.storeAccessToken(TOKEN.replace("seed", "stale"));
        assertFalse(send(new CurrentUserRequest()));
        assertNull(AppContext.instance.userSession.getAccessToken());
        assertFalse(AppContext.instance.userSession.isLoggedIn());
    }

    @Test
    public void aGoneServerIsRetriedAndAnsweredFromTheCache() throws Exception {
        // A fixed date of epoch zero makes the second request identical to the first.
        Date at = new Date(0);
        assertTrue(send(new FetchSingleScreenRequest("contest-screen", at)));
        String url = server.getUrl();
        server.stop();
        // The same request is answered from the last good answer; one never answered fails.
        assertTrue(send(new FetchSingleScreenRequest("contest-screen", at)));
        // This request differs from the cached one only by its date, 60000 ms, and that is enough
        // for it to count as never answered.
        assertFalse(send(new FetchSingleScreenRequest("contest-screen", new Date(60000))));

        List<Integer> retries = new ArrayList<>();
        AtomicInteger attempts = new AtomicInteger();
        // A bare ApiRequest aimed at the stopped server's old address. Its hooks record each retry
        // number and the attempt count reported on the final failure.
        ApiRequest retried = new ApiRequest("retried", null, null) {
            @Override
            public void configureRequest(ApiConnection connection) {
                connection.setUrl(url + "/x/apps/belsatro_studio");
                connection.get();
            }

            @Override
            public void onRetry(int attempt) {
                retries.add(attempt);
            }

            @Override
            public void onConnectionError(int tried) {
                attempts.set(tried);
            }
        };
        // The field is set so that the queue retries this request.
        retried.retryable = true;
        assertFalse(send(retried));
        // Every attempt is used up before the error is reported. With retries reported as 1 and 2,
        // MAX_ATTEMPTS must be 3 for both checks to hold.
        assertEquals(network.RequestQueue.MAX_ATTEMPTS, attempts.get());
        assertEquals(Arrays.asList(1, 2), retries);
        // A new server on a free port replaces the stopped one, so tearDown still has a server to
        // stop.
        server = new BackendServer().start(0);
    }

    @Test
    public void aUniqueRequestStillWaitingDropsItsTwin() throws Exception {
        AtomicInteger confirmed = new AtomicInteger();
        // Two requests for the same shop key, each with a counting callback. The final check
        // expects a single confirmation between them.
        FetchShopRequest first = new FetchShopRequest("votes");
        FetchShopRequest twin = new FetchShopRequest("votes");
        first.confirmCallback = success -> confirmed.incrementAndGet();
        twin.confirmCallback = success -> confirmed.incrementAndGet();
        // The stand-in answers under its own lock: held here, the first request waits in the queue.
        synchronized (server) {
            // Both requests are queued while the lock is held, so the twin arrives while the first
            // one is still waiting.
            first.subscribe();
            twin.subscribe();
        }
        send(new FetchShopRequest("premium"));
        // Polls every 10 ms and idles the main looper so that posted callbacks run. It keeps going
        // for at least 20 rounds after the first confirmation, so a late second one would still be
        // counted, and gives up after 200 rounds, about 2 seconds.
        for (int i = 0; i < 200 && (confirmed.get() == 0 || i < 20); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, confirmed.get());
    }
}
