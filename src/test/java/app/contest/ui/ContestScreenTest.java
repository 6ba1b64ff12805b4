package app.contest.ui;

import static testing.ScreenTestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.callbacks.ImageClickListener;
import app.core.AppContext;
import backend.BackendServer;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Contest screens opened by their belsatro:// links against the backend stand-in's seed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ContestScreenTest {
    private static final String TOKEN = "eyJhbGciOiJub25lIn0.eyJ1c2VyX2tleSI6InUtdGVzdGVyIiwiYW5vbnltb3VzIjpmYWxzZX0.seed";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer().start(0);
        System.setProperty("belsatro.backend.url", backend.getUrl());
        // The app's start (app data, anonymous sign-in, the fallback screen), then the seed's tester signs in.
        assertTrue(testing.ScreenTestHost.startApp());
        AppContext.instance.userSession.storeAccessToken(TOKEN);
    }

    @After
    public void tearDown() throws InterruptedException {
        // The app's background work (sends, reloads, a thanks dialog) ends inside this test, not in the next one.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        backend.stop();
    }

    /** Opens a link's screen as the app does: the intent its link code builds. */
    private static Activity open(String link) {
        Intent intent = ImageClickListener.fromUri(link).build(ApplicationProvider.getApplicationContext(), true);
        return Robolectric.buildActivity(BelsatroScreenActivity.class, intent).setup().get();
    }

    private static List<String> waitForTexts(Activity activity, Predicate<List<String>> done) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 200 && !done.test(texts); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
            texts = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        }
        return texts;
    }

    /** The participant row whose title is given (the card that holds it and a vote button). */
    private static View row(View view, String title) {
        return row(view, title, com.belsatro.studio.R.id.skin_vote_button);
    }

    private static View row(View view, String title, int part) {
        for (View v = find(view, title); v != null; v = (View) v.getParent()) {
            if (v.findViewById(part) != null) {
                return v;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void contestLinkShowsParticipantsAndVotes() throws Exception {
        Activity screen = open("belsatro://contest/summer-photo");
        List<String> texts = waitForTexts(screen, t -> t.contains("Anna") && t.contains("Ben") && t.contains("Cleo"));
        assertTrue(texts.toString(), texts.contains("Summer photo contest"));
        assertTrue(texts.toString(), texts.contains("Anna") && texts.contains("Ben") && texts.contains("Cleo"));
        View anna = row(screen.getWindow().getDecorView(), "Anna");
        assertTrue(texts(anna, new ArrayList<>()).toString(), texts(anna, new ArrayList<>()).contains("12"));

        anna.findViewById(com.belsatro.studio.R.id.skin_vote_button).performClick();
        waitForTexts(screen, t -> texts(row(screen.getWindow().getDecorView(), "Anna"), new ArrayList<>()).contains("13"));
        assertTrue(texts(row(screen.getWindow().getDecorView(), "Anna"), new ArrayList<>()).contains("13"));
        // Sent 500 ms after the last vote: the server's count rises too.
        for (int i = 0; i < 100 && CoreCount.of(backend, "p-anna") != 13; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(13, CoreCount.of(backend, "p-anna"));
    }

    /** The next screen for a participant that the app starts from any of its contexts (null if none comes); others that the start opens late (a permission request) are passed over. */
    private static Intent nextStarted() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 100 && (started == null || !started.hasExtra("intent_participant_key")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            started = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void ownVoteSurvivesReloadsAndTheVotePastTheFreeLimitOpensTheShop() throws Exception {
        Activity screen = open("belsatro://contest/summer-photo");
        waitForTexts(screen, t -> t.contains("Ben"));
        while (shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity() != null) {
            // the start's own screens
        }
        row(screen.getWindow().getDecorView(), "Ben").findViewById(com.belsatro.studio.R.id.skin_vote_button).performClick();
        // Ben's one free vote (of one) is used: the vote shop is offered for him.
        Intent shop = nextStarted();
        assertEquals("votes", shop.getStringExtra("intent_shop_key"));
        assertEquals("p-ben", shop.getStringExtra("intent_participant_key"));
        // The shop reloads Ben; another voter's vote reloads the list (30 + 1 + 1).
        Robolectric.buildActivity(BelsatroScreenActivity.class, shop).setup();
        otherVoterVotes("summer-photo", "p-ben");
        waitForTexts(screen, t -> texts(row(screen.getWindow().getDecorView(), "Ben"), new ArrayList<>()).contains("32"));
        // The own vote is still known: the next vote is past the free limit, gives nothing and opens the shop.
        row(screen.getWindow().getDecorView(), "Ben").findViewById(com.belsatro.studio.R.id.skin_vote_button).performClick();
        assertEquals("p-ben", nextStarted().getStringExtra("intent_participant_key"));
        com.belsatro.sdk.db.realm.model.contest.VoteCountData ben = com.belsatro.sdk.db.realm.BelsatroRealmHelper.read(
                (com.belsatro.sdk.db.realm.BelsatroRealmHelper.BelsatroTransaction<com.belsatro.sdk.db.realm.model.contest.VoteCountData>)
                        realm -> com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData.getContestParticipant(realm, "p-ben").getVoteCountData()).getData();
        assertEquals(1, ben.getMyVotes().getFreeCount());
        assertEquals(32, ben.getTotalVoteCount());
        assertEquals(32, CoreCount.of(backend, "p-ben"));
    }

    @Test
    public void ratingIsStoredOnTheServer() throws Exception {
        Activity screen = open("belsatro://contest/best-cake");
        waitForTexts(screen, t -> t.contains("Lemon tart"));
        View rating = row(screen.getWindow().getDecorView(), "Lemon tart", com.belsatro.studio.R.id.skin_rating_bar)
                .findViewById(com.belsatro.studio.R.id.skin_rating_bar);
        AppContext.instance.userSession.storeAccessToken(TOKEN);
        // A touch at four fifths of the stars, then its release commits four stars.
        float x = rating.getWidth() * 0.8f;
        long now = android.os.SystemClock.uptimeMillis();
        rating.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        rating.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, 5, 0));
        for (int i = 0; i < 100 && backend.list("ratings").size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        com.google.gson.JsonObject stored = backend.list("ratings").get(0).getAsJsonObject();
        assertEquals("cake-lemon", stored.get("participant_key").getAsString());
        assertEquals(4, stored.get("rating").getAsInt());
        assertEquals(12, CoreCount.of(backend, "cake-lemon"));
    }

    @Test
    public void versusScreenShowsBothSidesAndVotes() throws Exception {
        // The loader screen, as the app opens a "contest_loader" page with a contest key.
        ImageClickListener page = new ImageClickListener();
        page.type = "contest_loader";
        page.extras.putString("intent_contest_key", "cats-vs-dogs");
        Activity screen = Robolectric.buildActivity(BelsatroScreenActivity.class,
                page.build(ApplicationProvider.getApplicationContext(), true)).setup().get();
        List<String> texts = waitForTexts(screen, t -> t.contains("Cats") && t.contains("Dogs"));
        assertTrue(texts.toString(), texts.contains("Cats or dogs?") && texts.contains("Cats") && texts.contains("Dogs"));
        screen.findViewById(com.belsatro.studio.R.id.belsatro_contest_left_voteButton).performClick();
        for (int i = 0; i < 100 && CoreCount.of(backend, "side-cats") != 41; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(41, CoreCount.of(backend, "side-cats"));
        assertTrue(waitForTexts(screen, t -> t.contains("41")).contains("41"));
    }

    @Test
    public void pickedImageBecomesAParticipationAndIsRemoved() throws Exception {
        Activity screen = open("belsatro://contest/best-cake");
        waitForTexts(screen, t -> t.contains("Lemon tart"));
        // The image picker's answer to the contest screen's request (event 5001): the tester's own image.
        AppContext.instance.imageListeners.notifySelected(5001, "img-4");
        List<String> texts = waitForTexts(screen, t -> t.contains("Tester"));
        com.google.gson.JsonObject stored = backend.find("participants", "key", "best-cake-u-tester");
        assertEquals("img-4", stored.get("image_key").getAsString());
        assertTrue(texts.toString(), texts.contains("Tester"));

        // Removal: the contest screen's message 13 with the participation (nothing in the app sends it yet).
        ContestFragment contest = (ContestFragment) ((ContestLoaderFragment) ((androidx.fragment.app.FragmentActivity) screen)
                .getSupportFragmentManager().findFragmentById(com.belsatro.studio.R.id.screen_fragment_container)).contestFragment;
        contest.handleMessage(android.os.Message.obtain(null, 13, "best-cake-u-tester"));
        texts = waitForTexts(screen, t -> !t.contains("Tester") && t.contains("Lemon tart"));
        assertTrue(texts.toString(), !texts.contains("Tester") && texts.contains("Lemon tart"));
        assertEquals(3, backend.list("participants").asList().stream()
                .filter(e -> "best-cake".equals(e.getAsJsonObject().get("contest_key").getAsString())).count());
    }

    /**
     * The swipe view on the summer contest as the app loads it; the newest participation first: Cleo in front, Ben behind.
     * Made a second time once the first has loaded: its cards then show what is stored and no server answer for the
     * front card comes in during a swipe (an answer resets the card and stops its animation).
     */
    private app.contest2.ContestVoteView swipeView(Activity host) throws InterruptedException {
        swipeView(host, new app.contest2.ContestVoteView(host));
        return swipeView(host, new app.contest2.ContestVoteView(host));
    }

    private app.contest2.ContestVoteView swipeView(Activity host, app.contest2.ContestVoteView vote) throws InterruptedException {
        host.setContentView(vote);
        app.datastore.CachedDataLoader loader = app.datastore.DataHelpers.createContestHelper("summer-photo");
        loader.dataConsumer = data -> {
            vote.contest = (com.belsatro.sdk.db.realm.model.contest.BelsatroContestData) data;
            vote.updateVotingState();
        };
        loader.refreshFromServer(true);
        List<String> texts = waitForTexts(host, t -> t.contains("1 / 3") && t.contains("Cleo"));
        assertTrue(texts.toString(), texts.contains("Cleo") && texts.contains("Ben") && !texts.contains("Anna"));
        return vote;
    }

    /** A drag of the front card by dx, dy and its release. */
    private static void drag(View card, float dx, float dy) {
        long now = android.os.SystemClock.uptimeMillis();
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 300, 0));
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_MOVE, 10 + dx, 300 + dy, 0));
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 40, android.view.MotionEvent.ACTION_UP, 10 + dx, 300 + dy, 0));
    }

    @Test
    public void swipeRightVotesForTheFrontCard() throws Exception {
        Activity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        app.contest2.ContestVoteView vote = swipeView(host);
        drag(vote.frontCard, vote.frontCard.getWidth() * 0.6f, -10);
        // The next participant comes to the front; the vote is sent.
        assertTrue(waitForTexts(host, t -> t.contains("2 / 3") && t.contains("Anna")).contains("Anna"));
        for (int i = 0; i < 100 && CoreCount.of(backend, "p-cleo") != 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(8, CoreCount.of(backend, "p-cleo"));
    }

    @Test
    public void swipeLeftPassesShortDragReturnsSwipeUpOpensTheShop() throws Exception {
        Activity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        app.contest2.ContestVoteView vote = swipeView(host);
        float w = vote.frontCard.getWidth();
        // Under a third of the width: the card goes back and stays the front one.
        drag(vote.frontCard, w * 0.2f, 0);
        waitForTexts(host, t -> false);
        assertEquals(0, vote.currentIndex);
        assertEquals(0f, vote.frontCard.getTranslationX(), 0.01f);
        // Left: no vote, the next participant.
        drag(vote.frontCard, -w * 0.6f, 0);
        assertTrue(waitForTexts(host, t -> t.contains("2 / 3") && vote.frontCard.participantData != null
                && "p-ben".equals(vote.frontCard.participantData.getKey())).contains("2 / 3"));
        // Up (paid votes allowed here), once the front card holds Ben: the contest's shop for him.
        drag(vote.frontCard, 0, -vote.frontCard.getHeight() * 0.6f);
        Intent shop = null;
        for (int i = 0; i < 100 && (shop == null || shop.getStringExtra("intent_shop_key") == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
            shop = shadowOf(host).getNextStartedActivity();
        }
        assertEquals("shop", shop.getStringExtra("intent_belsatro_content_type"));
        assertEquals("votes", shop.getStringExtra("intent_shop_key"));
        assertEquals("p-ben", shop.getStringExtra("intent_participant_key"));
        assertEquals(7, CoreCount.of(backend, "p-cleo"));
        assertEquals(2, vote.currentIndex);
    }

    /** A vote of another user, straight to the server. */
    private void otherVoterVotes(String contest, String participant) throws java.io.IOException {
        if (backend.list("users").toString().indexOf("other-token") < 0) {
            com.google.gson.JsonObject other = new com.google.gson.JsonObject();
            other.addProperty("key", "u-other");
            other.addProperty("access_token", "other-token");
            backend.list("users").add(other);
        }
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(backend.getUrl()
                + "/api/contests/" + contest + "/participants/" + participant + "/votes").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Authorization", "Bearer other-token");
        post.getOutputStream().write("{\"free\":1}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void pollParticipantsFollowTheServersCounts() throws Exception {
        Activity poll = open("belsatro://contest/town-poll");
        List<String> texts = waitForTexts(poll, t -> t.contains("Harbour") && t.contains("20%"));
        assertTrue(texts.toString(), texts.contains("Where should the fair go?") && texts.contains("50%") && texts.contains("30%"));
        // Another voter votes on the server: the contest's live record changes and the list reloads.
        otherVoterVotes("town-poll", "poll-harbour");
        // Harbour's 3 votes against the contest's total, which the app reads through a per-minute cache (10).
        texts = waitForTexts(poll, t -> t.indexOf("Harbour") >= 0 && "30%".equals(t.get(t.indexOf("Harbour") + 1)));
        assertEquals(texts.toString(), "30%", texts.get(texts.indexOf("Harbour") + 1));
        // The list contest's screen follows its record too: Ben's 30 become 31.
        Activity list = open("belsatro://contest/summer-photo");
        waitForTexts(list, t -> t.contains("Ben"));
        otherVoterVotes("summer-photo", "p-ben");
        waitForTexts(list, t -> texts(row(list.getWindow().getDecorView(), "Ben"), new ArrayList<>()).contains("31"));
        assertTrue(texts(row(list.getWindow().getDecorView(), "Ben"), new ArrayList<>()).contains("31"));
    }

    @Test
    public void orderingContestShowsItsShareCard() throws Exception {
        Activity ordering = open("belsatro://contest/top-songs");
        List<String> texts = waitForTexts(ordering, t -> t.contains("Wind song") && t.contains("Order the songs"));
        assertTrue(texts.toString(), texts.contains("3 left to order") && texts.contains("Put your three favourites in order."));
        // The share card's button: the card drawn into the share image, handed on with the title.
        ordering.findViewById(com.belsatro.studio.R.id.share_button).performClick();
        Intent shared = null;
        for (int i = 0; i < 100 && (shared == null || !Intent.ACTION_SEND.equals(shared.getAction())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
            shared = shadowOf(ordering).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("Order the songs", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".jpg"));
        // The card is as wide as the screen's shorter side.
        android.util.DisplayMetrics screenSize = ordering.getResources().getDisplayMetrics();
        assertEquals(Math.min(screenSize.widthPixels, screenSize.heightPixels), ordering.findViewById(com.belsatro.studio.R.id.share_root).getLayoutParams().width);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void orderingIsSentInTheDraggedOrder() throws Exception {
        Activity screen = open("belsatro://contest/top-songs");
        waitForTexts(screen, t -> t.contains("Wind song") && t.contains("Sun song"));
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(com.belsatro.studio.R.id.ordering_list);
        // Each row is dragged by its handle above the progress header: Wind first, then Rain, then Sun.
        drag(list, "Wind song", 0);
        drag(list, "Rain song", 1);
        drag(list, "Sun song", 2);
        assertRanks(list);
        screen.findViewById(com.belsatro.studio.R.id.ordering_send_button).performClick();
        // The order is stored as the tester's votes: three for the first, two for the second, one for the last.
        String[] keys = {"song-wind", "song-rain", "song-sun"};
        for (int i = 0; i < 100 && backend.list("votes").size() < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        for (int rank = 0; rank < 3; rank++) {
            String key = keys[rank];
            assertEquals(key, 3 - rank, backend.list("votes").asList().stream().filter(v -> key.equals(
                    v.getAsJsonObject().get("participant_key").getAsString())).count());
        }
        // The send panel folds away.
        assertEquals(0, screen.findViewById(com.belsatro.studio.R.id.ordering_panel).getHeight());
        // Reopened, the contest shows the sent order.
        Activity again = open("belsatro://contest/top-songs");
        waitForTexts(again, t -> t.contains("Wind song") && t.contains("Sun song"));
        assertRanks(again.findViewById(com.belsatro.studio.R.id.ordering_list));
    }

    private static void assertRanks(View list) {
        String[] titles = {"Wind song", "Rain song", "Sun song"};
        for (int rank = 1; rank <= 3; rank++) {
            List<String> row = texts(row(list, titles[rank - 1], com.belsatro.studio.R.id.ordering_drag_handle), new ArrayList<>());
            assertEquals(row.toString(), String.valueOf(rank), row.get(0));
        }
    }

    /** Presses the row's drag handle and moves it, a few pixels at a time, onto the upper part of the row at the position. */
    private static void drag(androidx.recyclerview.widget.RecyclerView list, String title, int position) {
        View row = row(list, title, com.belsatro.studio.R.id.ordering_drag_handle);
        View handle = row.findViewById(com.belsatro.studio.R.id.ordering_drag_handle);
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        View target = list.getLayoutManager().findViewByPosition(position);
        float to = target.getTop() + target.getHeight() / 4f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (float at = y; at > to; ) {
            at = Math.max(to, at - 8);
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now += 16, android.view.MotionEvent.ACTION_MOVE, x, at, 0));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 16, android.view.MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    @Test
    public void resultsTabShowsTheTotals() throws Exception {
        // The contest header's second tab turns the participant cards into result rows: "place: title" and the total.
        Activity screen = open("belsatro://contest/summer-photo");
        waitForTexts(screen, t -> t.contains("Anna") && t.contains("Cleo"));
        screen.findViewById(com.belsatro.studio.R.id.contest_tab_results).performClick();
        List<String> texts = waitForTexts(screen, t -> t.contains("2: Ben"));
        assertEquals(texts.toString(), "30", texts.get(texts.indexOf("2: Ben") + 1));
        assertEquals(texts.toString(), "12", texts.get(texts.indexOf("1: Anna") + 1));
        // A rating contest's rows: my rating, then the average (8 points from 2 voters of 5 each: 4.0 of 5).
        Activity cake = open("belsatro://contest/best-cake");
        waitForTexts(cake, t -> t.contains("Lemon tart"));
        cake.findViewById(com.belsatro.studio.R.id.contest_tab_results).performClick();
        texts = waitForTexts(cake, t -> t.contains("1: Lemon tart"));
        assertEquals(texts.toString(), java.util.Arrays.asList("1: Lemon tart", "0.0", String.format("%.1f", 4f)),
                texts.subList(texts.indexOf("1: Lemon tart"), texts.indexOf("1: Lemon tart") + 3));
        // Back to the cards.
        cake.findViewById(com.belsatro.studio.R.id.contest_tab_cards).performClick();
        assertTrue(waitForTexts(cake, t -> t.contains("Lemon tart")).contains("Lemon tart"));
    }

    @Test
    public void shareButtonOpensTheShareScreenWhoseButtonSendsTheLink() throws Exception {
        Activity screen = open("belsatro://contest/summer-photo");
        int button = com.belsatro.studio.R.id.contest_share_button;
        waitForTexts(screen, t -> screen.findViewById(button) != null && screen.findViewById(button).hasOnClickListeners());
        screen.findViewById(button).performClick();
        Activity share = Robolectric.buildActivity(BelsatroScreenActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertTrue(waitForTexts(share, t -> t.contains("http://127.0.0.1:8089/share")).contains("Share"));
        share.findViewById(com.belsatro.studio.R.id.share_button).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://127.0.0.1:8089/share", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void editLinkOpensTheParticipantAndSavesItsTitle() throws Exception {
        backend.find("participants", "key", "p-cleo").addProperty("story", "By the lake");
        Activity screen = open("belsatro://edit_contest_participant/p-cleo");
        assertTrue(waitForTexts(screen, t -> t.contains("Cleo") && t.contains("By the lake")).contains("By the lake"));
        ((TextView) screen.findViewById(com.belsatro.studio.R.id.edit_participant_title)).setText("Cleo B.");
        screen.findViewById(com.belsatro.studio.R.id.edit_participant_save).performClick();
        waitForTexts(screen, t -> backend.find("participants", "key", "p-cleo").get("title").getAsString().equals("Cleo B."));
        assertEquals("Cleo B.", backend.find("participants", "key", "p-cleo").get("title").getAsString());
        // The tester's own participant (the edit is sent signed in). The story, which the save sends with the title, stays.
        assertEquals("By the lake", backend.find("participants", "key", "p-cleo").get("story").getAsString());
    }

    /** A participant's total on the server. */
    private static final class CoreCount {
        static int of(BackendServer backend, String key) {
            return backend.find("participants", "key", key).getAsJsonObject("vote_count_data").get("total_vote_count").getAsInt();
        }
    }
}
