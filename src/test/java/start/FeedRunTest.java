package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.util.view.PageIndicatorView;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import app.callbacks.ImageClickListener;
import backend.BackendServer;
import backend.LiveRecords;
import com.google.gson.JsonObject;
import feed2.FeedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start screen's feed (seed feed "news", two articles a page, an article ad every second row) run from the app's start. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedRunTest {
    private final AppHost host = new AppHost();
    private BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = new BackendServer().start(0);
        System.setProperty("belsatro.backend.url", backend.getUrl());
        host.launch();
        await(() -> host.texts().contains("Welcome"));
    }

    /** Runs the app until the condition holds (10 s at most). */
    private void await(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            host.settle(250);
        }
        assertTrue(host.texts().toString(), condition.getAsBoolean());
    }

    @After
    public void stop() {
        backend.stop();
    }

    private FeedFragment feed() {
        for (Fragment fragment : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FeedFragment) {
                return (FeedFragment) fragment;
            }
        }
        throw new AssertionError("no feed on " + host.top());
    }

    /** The feed's rows by view type: 0 article, 4 ad. */
    private static List<Integer> rows(FeedFragment feed) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < feed.adapter.items.size(); i++) {
            types.add(feed.adapter.getItemViewType(i));
        }
        return types;
    }

    @Test
    public void feedShowsCardsAndATapOpensTheArticle() throws Exception {
        FeedFragment feed = feed();
        assertEquals(List.of(0, 0, 4), rows(feed));
        View card = feed.recyclerView.getChildAt(0);
        ImageView image = firstImage(card);
        assertTrue(image.getDrawable() != null && image.getHeight() > 0);
        Activity home = host.top();
        tap(host.find(card, "Welcome"));
        assertNotSame(home, host.top());
        assertEquals("article", host.top().getIntent().getStringExtra("intent_belsatro_content_type"));
        assertEquals("welcome", host.top().getIntent().getStringExtra("intent_article_key"));
        // The whole article: its content fields, the texts and the image as wide as the screen.
        BelsatroArticleView article = article(3);
        ImageView photo = firstImage(article.recyclerView);
        // Its styles: the article's background, the title field's own background and padding (dp).
        assertEquals(0xFFFFF8E1, ((ColorDrawable) article.getBackground()).getColor());
        View title = article.recyclerView.getChildAt(0);
        assertEquals(0xFF1E88E5, ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(16 * (int) title.getResources().getDisplayMetrics().density, title.getPaddingLeft());
        article.recyclerView.scrollToPosition(2);
        await(() -> host.texts().contains("Welcome to the studio app."));
        // A live change of the article on the server shows on the open screen.
        backend.find("articles", "key", "welcome").getAsJsonArray("content").get(2).getAsJsonObject().addProperty("text", "Now live.");
        LiveRecords.changed("articles/welcome");
        await(() -> host.texts().contains("Now live."));
        // Another article loaded into the view: a change of the first one no longer replaces it.
        article.loadArticle("expo-open");
        host.settle(1000);
        LiveRecords.changed("articles/welcome");
        host.settle(1000);
        assertEquals("expo-open", article.articleKey);
        // Back in the feed, a card whose article links elsewhere opens that link (its contest), not the article.
        host.top().finish();
        host.settle(500);
        feed.recyclerView.scrollToPosition(1);
        host.settle(500);
        tap(host.find(feed.recyclerView.findViewHolderForAdapterPosition(1).itemView, "The summer contest is open"));
        assertEquals("summer-photo", host.top().getIntent().getStringExtra("intent_contest_key"));
        assertTrue(photo.getDrawable() != null && photo.getWidth() == article.getWidth());
    }

    private void tap(View text) throws Exception {
        while (!text.hasOnClickListeners()) {
            text = (View) text.getParent();
        }
        text.performClick();
        host.settle(2000);
    }

    /** The article screen's view once its fields came. */
    private BelsatroArticleView article(int fields) throws Exception {
        await(() -> {
            BelsatroArticleView view = ConventionRunTest.find(host.top().getWindow().getDecorView(), BelsatroArticleView.class);
            return view != null && view.articleAdapter.getItemCount() == fields;
        });
        return ConventionRunTest.find(host.top().getWindow().getDecorView(), BelsatroArticleView.class);
    }

    private static ImageView firstImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void adsEverySecondArticleAndMorePagesOnScroll() throws Exception {
        FeedFragment feed = feed();
        feed.recyclerView.scrollBy(0, 2000);
        await(() -> rows(feed).size() == 6);
        // The second page's two articles come after the first ad; the ads are placed again by frequency.
        assertEquals(List.of(0, 0, 4, 0, 0, 4), rows(feed));
        assertEquals("photo-slides", feed.adapter.getItemAt(4).id);
        assertEquals(null, feed.nextPageKey);
        // The slides article's card: its photos in a pager with a dot each; the next page moves the dot.
        feed.recyclerView.scrollToPosition(4);
        host.settle(500);
        View card = feed.recyclerView.findViewHolderForAdapterPosition(4).itemView;
        ViewPager2 slides = ConventionRunTest.find(card, ViewPager2.class);
        PageIndicatorView dots = ConventionRunTest.find(card, PageIndicatorView.class);
        assertEquals(3, dots.getChildCount());
        assertEquals(dots.getChildAt(0).getId(), dots.getCheckedRadioButtonId());
        slides.setCurrentItem(slides.getCurrentItem() + 1);
        host.settle(300);
        assertEquals(dots.getChildAt(1).getId(), dots.getCheckedRadioButtonId());
    }

    @Test
    public void slidesArticleTurnsItsPagesWhileItsWindowHasFocus() throws Exception {
        host.open(ImageClickListener.fromUri("belsatro://article/photo-slides").build(host.top(), true));
        View root = host.top().getWindow().getDecorView();
        BelsatroArticleView article = article(4);
        article.recyclerView.scrollToPosition(3);
        await(() -> ConventionRunTest.find(root, ViewPager2.class) != null);
        ViewPager2 slides = ConventionRunTest.find(root, ViewPager2.class);
        PageIndicatorView dots = ConventionRunTest.find(root, PageIndicatorView.class);
        int first = slides.getCurrentItem();
        // The window is shown and gets focus, as Android's front window: every 2 s (the seed's duration) the next slide.
        window(root, "dispatchAppVisibility", true);
        window(root, "windowFocusChanged", true);
        idle(2100);
        assertEquals(first + 1, slides.getCurrentItem());
        assertEquals(dots.getChildAt(1).getId(), dots.getCheckedRadioButtonId());
        idle(2100);
        assertEquals(dots.getChildAt(2).getId(), dots.getCheckedRadioButtonId());
        // Without focus (a dialog or another window in front) the slides stay.
        window(root, "windowFocusChanged", false);
        idle(4000);
        assertEquals(first + 2, slides.getCurrentItem());
    }

    @Test
    public void participantLinkOpensItsContestThenTheParticipant() throws Exception {
        Activity home = host.top();
        // A participant the server doesn't know: the link's loading screen closes.
        host.open(ImageClickListener.fromUri("belsatro://participant/nobody").build(home, true));
        await(() -> host.top() == home);
        host.open(ImageClickListener.fromUri("belsatro://participant/p-ben").build(home, true));
        await(() -> host.texts().contains("skin_title: Ben"));
        assertEquals("participant", host.top().getIntent().getStringExtra("intent_belsatro_content_type"));
        assertEquals("p-ben", host.top().getIntent().getStringExtra("intent_participant_key"));
        // Back: the participant's contest, under it; the loading screen is gone.
        host.top().finish();
        await(() -> host.texts().contains("contest_title_textView: Summer photo contest"));
        assertEquals("summer-photo", host.top().getIntent().getStringExtra("intent_contest_key"));
        host.top().finish();
        await(() -> host.top() == home);
    }

    @Test
    public void supHeaderButtonOpensTheEditorWhosePostShowsFirst() throws Exception {
        // The community feed's SUP header card comes once the SUP's Realm read ends, after the page: its button opens the editor.
        host.open(ImageClickListener.fromUri("belsatro://feed/community").build(host.top(), true));
        await(() -> host.find(host.top().getWindow().getDecorView(), "sup_image_link_button") != null);
        tap(host.find(host.top().getWindow().getDecorView(), "sup_image_link_button"));
        await(() -> host.texts().contains("title: Edit post"));
        ((EditText) host.find(host.top().getWindow().getDecorView(), "sup_edit_text_input")).setText("Hello from the start");
        tap(host.find(host.top().getWindow().getDecorView(), "Edit post"));
        tap(host.find(host.top().getWindow().getDecorView(), "Preview"));
        // Back in the feed, which missed the post's change while the editor was in front: the post first, below the header card.
        await(() -> host.texts().indexOf("Hello from the start") == 0 && host.texts().contains("Welcome"));
    }

    private static void window(View root, String call, boolean on) {
        ReflectionHelpers.callInstanceMethod(root.getViewRootImpl(), call, ReflectionHelpers.ClassParameter.from(boolean.class, on));
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void pullToRefreshAsksTheServerAgain() throws Exception {
        JsonObject welcome = backend.find("articles", "key", "welcome");
        welcome.getAsJsonArray("thumbnail_fields").get(1).getAsJsonObject().addProperty("text", "Welcome back");
        // Ads now at fixed rows: 0 and 9 (past the end: left out).
        JsonObject ad = backend.find("feeds", "key", "news").getAsJsonObject("ad");
        ad.add("positions", new com.google.gson.Gson().toJsonTree(List.of(0, 9)));
        FeedFragment feed = feed();
        SwipeRefreshLayout swipe = feed.swipeRefresh;
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        host.settle(4000);
        assertTrue(host.texts().toString(), host.texts().contains("Welcome back"));
        assertEquals(List.of(4, 0, 0), rows(feed));
    }
}
