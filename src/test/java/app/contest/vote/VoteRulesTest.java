/*
 * Tests the vote service's rules against a Robolectric app backed by a real Realm store. Each test
 * writes a contest and its participants from JSON, votes either through the asynchronous
 * sendVoteAsync path or by calling applyVote inside a transaction, then reads back the
 * participant's own free-vote count. setUp must run first: it installs the shared AppContext,
 * ResourcePool, Realm and a new VoteService singleton, and every helper and test uses them.
 * Asynchronous results are seen by idling the main looper and polling, because the work moves
 * between pool threads and the main handler.
 */
package app.contest.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.core.AppContext;
import app.model.ResourcePool;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.GivenVote;

import io.realm.Realm;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoteRulesTest {
    /**
     * Stored as the access token in setUp so the service sees a signed-in user; the signed-out
     * case later replaces it with null.
     */
    private static final String TOKEN = "eyJhbGciOiJub25lIn0.eyJ1c2VyX2tleSI6InUtdGVzdGVyIiwiYW5vbnltb3VzIjpmYWxzZX0.seed";
    private VoteService votes;

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        // This test's application: the shop opens from it.
        AppContext.instance = new AppContext(app);
        // The pool is created once with two threads and then reused by later tests, while the main
        // handler is rebound to the current main looper on every setUp.
        if (ResourcePool.instance == null) {
            ResourcePool.instance = new ResourcePool();
            ResourcePool.instance.executor = Executors.newFixedThreadPool(2);
        }
        ResourcePool.instance.mainHandler = new Handler(Looper.getMainLooper());
        // Realm is initialised only when getInstance reports with IllegalStateException that it is
        // not ready, so repeated setUp calls reuse the same store.
        try {
            BelsatroRealm.getInstance();
        } catch (IllegalStateException notYet) {
            BelsatroRealm.init(app);
        }
        AppContext.instance.userSession.storeAccessToken(TOKEN);
        // Each test gets a new service, held both in the field and in the singleton, so pending
        // state from an earlier test is not reused through VoteService.instance.
        votes = VoteService.instance = new VoteService();
    }

    /**
     * Parses the contest with the SDK's Gson parser, then upserts it in one synchronous
     * transaction together with one participant per key. Each participant is linked to the contest
     * by contest_key and gets an empty my_votes record keyed like itself. copyToRealmOrUpdate
     * means reusing a key overwrites the earlier row instead of adding one, and with no keys only
     * the contest is written.
     */
    private static void store(String contestJson, String... participantKeys) {
        BelsatroContestData contest = BelsatroRealm.getGsonParser().fromJson(contestJson, BelsatroContestData.class);
        BelsatroRealmHelper.transaction((Realm.Transaction) realm -> {
            realm.copyToRealmOrUpdate(contest);
            for (String key : participantKeys) {
                realm.copyToRealmOrUpdate(BelsatroRealm.getGsonParser().fromJson("{\"key\":\"" + key + "\",\"contest_key\":\""
                        + contest.getKey() + "\",\"vote_count_data\":{\"key\":\"" + key + "\",\"my_votes\":{}}}", BelsatroParticipantData.class));
            }
        }).runTransactionSync();
    }

    /**
     * Returns the participant's own free-vote count from a read transaction, so polls always see
     * committed data.
     */
    private static int myFree(String participantKey) {
        return BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction<Integer>) realm -> BelsatroParticipantData.getContestParticipant(realm, participantKey)
                .getVoteCountData().getMyVotes().getFreeCount()).getData();
    }

    /**
     * Looks up the contest and the participant inside the same read, so the static rule check gets
     * live Realm objects from one snapshot.
     */
    private static boolean canVoteFree(String contestKey, String participantKey) {
        return BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction<Boolean>) realm -> VoteService.canVoteFree(realm, BelsatroContestData.getContest(realm, contestKey),
                BelsatroParticipantData.getContestParticipant(realm, participantKey))).getData();
    }

    /**
     * Polls up to 300 times, idling the main looper and then sleeping 10 ms, which gives roughly
     * three seconds. The final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void freeLimitThenErrorCodes() throws InterruptedException {
        // c1 allows 3 free votes in the contest but only 1 per participant, and allows paid votes
        // through the shop "votes", so p1's first vote uses p1's only free vote.
        store("{\"key\":\"c1\",\"contest_config\":{},\"is_running\":true,\"shop_key\":\"votes\",\"is_paid_vote_allowed\":true,"
                + "\"max_free_votes_in_contest\":3,\"max_free_votes_per_participant\":1,\"vote_count_data\":{\"key\":\"c1\",\"my_votes\":{}}}", "p1");
        votes.sendVoteAsync("c1", "p1", null, false);
        waitFor(() -> myFree("p1") == 1);
        // 449: no free vote left where paid votes are allowed; the shop is offered, nothing is stored.
        votes.sendVoteAsync("c1", "p1", null, false);
        // The refused vote is detected by polling for a started activity; its shop key extra must
        // match the contest's shop_key, and p1's count must stay at 1.
        Application app = ApplicationProvider.getApplicationContext();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shop = shadowOf(app).getNextStartedActivity();
        assertEquals("votes", shop.getStringExtra("intent_shop_key"));
        assertEquals(1, myFree("p1"));

        // 450 (no paid votes) and 452 (not running): refused without a shop.
        store("{\"key\":\"c2\",\"contest_config\":{},\"is_running\":true,\"max_free_votes_in_contest\":-1,\"max_free_votes_per_participant\":0,"
                + "\"vote_count_data\":{\"key\":\"c2\",\"my_votes\":{}}}", "p2");
        // c3 has unlimited limits (-1), so only is_running false can refuse it. c2 has paid votes
        // absent and a per-participant limit of 0.
        store("{\"key\":\"c3\",\"contest_config\":{},\"is_running\":false,\"max_free_votes_in_contest\":-1,\"max_free_votes_per_participant\":-1,"
                + "\"vote_count_data\":{\"key\":\"c3\",\"my_votes\":{}}}", "p3");
        votes.sendVoteAsync("c2", "p2", null, false);
        votes.sendVoteAsync("c3", "p3", null, false);
        // These refusals start nothing, so there is nothing to poll for; a fixed 200 ms sleep
        // followed by one idle lets both calls finish before the counts are read.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, myFree("p2"));
        assertEquals(0, myFree("p3"));
        // The shop intent from c1 was already taken by getNextStartedActivity, so null here means
        // neither c2 nor c3 opened a shop.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Signed out: the vote is dropped.
        AppContext.instance.userSession.storeAccessToken(null);
        // c4 is running with unlimited limits, so the null token is the only thing that can block
        // this vote.
        store("{\"key\":\"c4\",\"contest_config\":{},\"is_running\":true,\"max_free_votes_in_contest\":-1,\"max_free_votes_per_participant\":-1,"
                + "\"vote_count_data\":{\"key\":\"c4\",\"my_votes\":{}}}", "p4");
        votes.sendVoteAsync("c4", "p4", null, false);
        Thread.sleep(200);
        assertEquals(0, myFree("p4"));
    }

    @Test
    public void freeVoteRenewsAfterCooldown() {
        // r1 allows one free vote per participant, and renewal is enabled with a cooldown of 60000
        // ms.
        store("{\"key\":\"r1\",\"is_running\":true,\"is_renew_enabled\":true,\"max_free_votes_in_contest\":-1,"
                + "\"max_free_votes_per_participant\":1,\"contest_config\":{\"renew_free_vote\":{\"cooldown\":60000}},"
                + "\"vote_count_data\":{\"key\":\"r1\",\"my_votes\":{}}}", "q1");
        // This places the vote 30 s in the past, which is half the cooldown.
        long votedAt = System.currentTimeMillis() - 30_000;
        BelsatroRealmHelper.transaction((Realm.Transaction) realm -> {
            BelsatroContestData contest = BelsatroContestData.getContest(realm, "r1");
            // A free count of 1 records a GivenVote for r1; the same transaction then backdates
            // its timestamp so the cooldown check has a known age.
            votes.applyVote(realm, contest, BelsatroParticipantData.getContestParticipant(realm, "q1"), 1, 0, null, true);
            realm.where(GivenVote.class).equalTo("contestKey", "r1").findFirst().setTimestamp(new Date(votedAt));
        }).runTransactionSync();
        // 30 s is less than the 60 s cooldown, so the free vote is not yet renewed.
        assertFalse(canVoteFree("r1", "q1"));
        // Moving the vote to 90 s ago passes the 60 s cooldown, so a free vote is available again.
        BelsatroRealmHelper.transaction((Realm.Transaction) realm ->
                realm.where(GivenVote.class).equalTo("contestKey", "r1").findFirst().setTimestamp(new Date(votedAt - 60_000))).runTransactionSync();
        assertTrue(canVoteFree("r1", "q1"));
    }

    @Test
    public void votesWithin500msAreSentOnce() {
        store("{\"key\":\"b1\",\"contest_config\":{},\"is_running\":true,\"max_free_votes_in_contest\":-1,\"max_free_votes_per_participant\":-1,"
                + "\"vote_count_data\":{\"key\":\"b1\",\"my_votes\":{}}}", "s1");
        // Two applyVote calls in separate transactions, on an unlimited contest, so both votes are
        // accepted.
        for (int i = 0; i < 2; i++) {
            BelsatroRealmHelper.transaction((Realm.Transaction) realm -> votes.applyVote(realm, BelsatroContestData.getContest(realm, "b1"),
                    BelsatroParticipantData.getContestParticipant(realm, "s1"), 1, 0, null, false)).runTransactionSync();
        }
        // Both votes are merged into one pending entry for s1 with freeCount 2.
        assertEquals(2, votes.pendingVotes.get("s1").freeCount);
        // At 499 ms the batch still waits. One more millisecond reaches 500 ms and flushes it:
        // pendingVotes empties and s1 moves into pendingKeys.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(1, votes.pendingVotes.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(votes.pendingVotes.isEmpty());
        assertTrue(votes.pendingKeys.contains("s1"));
    }
}
