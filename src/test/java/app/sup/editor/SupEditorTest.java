package app.sup.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.ScreenTestHost.findText;
import static testing.ScreenTestHost.open;
import static testing.ScreenTestHost.startApp;
import static testing.ScreenTestHost.waitFor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.test.core.app.ApplicationProvider;

import app.callbacks.ImageClickListener;
import app.core.AppContext;
import backend.BackendServer;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.studio.R;
import com.google.gson.JsonElement;

import feed2.FeedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The SUP editor: text and a picked image, the preview, the post on the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h1400dp")
public class SupEditorTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer().start(0);
        System.setProperty("belsatro.backend.url", backend.getUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static SupEditScreen editor(FragmentActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SupEditScreen) {
                return (SupEditScreen) fragment;
            }
        }
        return null;
    }

    /** Taps the view shown with that text (or its clickable parent): an option row, the toolbar's right button. */
    static void tap(FragmentActivity screen, String title) {
        View view = findText(screen.getWindow().getDecorView(), title);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** From the start through links: the SUP's feed, its header card, the editor; the post reaches the server and shows first in the feed. */
    @Test
    public void postWithTextAndAnImageShowsInTheFeed() {
        assertTrue(startApp());
        FragmentActivity feed = link("belsatro://feed/community");
        AtomicReference<FeedFragment> list = new AtomicReference<>();
        assertTrue(waitFor(() -> {
            for (Fragment fragment : feed.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof FeedFragment && ((FeedFragment) fragment).supView != null) {
                    list.set((FeedFragment) fragment);
                }
            }
            return list.get() != null;
        }, 5000));
        // The feed's header card (FeedFragment.bindSupHeader) shows in the list; its button links to belsatro://sup/community.
        assertTrue(waitFor(() -> feed.findViewById(R.id.sup_image_link_button) != null && feed.findViewById(R.id.sup_image_link_button).isShown(), 2000));
        feed.findViewById(R.id.sup_image_link_button).performClick();
        Intent started = shadowOf(feed).getNextStartedActivity();
        assertEquals("community", started.getStringExtra("intent_sup_key"));
        org.robolectric.android.controller.ActivityController<BelsatroScreenActivity> shown = Robolectric.buildActivity(BelsatroScreenActivity.class, started).setup();
        FragmentActivity screen = shown.get();
        assertTrue(waitFor(() -> editor(screen) != null && editor(screen).draft.config != null, 5000));
        SupEditScreen editor = editor(screen);
        ((EditText) screen.findViewById(R.id.sup_edit_text_input)).setText("Hello\nworld");
        // The image picker, a screen over the editor, reports the picked image under the add-images button's request code.
        shown.pause().stop();
        AppContext.instance.imageListeners.notifySelected(7005, "img-1");
        shown.restart().resume();
        assertTrue(waitFor(() -> editor.imageAdapter != null && editor.imageAdapter.items.size() == 1, 3000));
        tap(screen, screen.getString(R.string.sup_edit_title));
        assertTrue(waitFor(() -> findText(screen.getWindow().getDecorView(), screen.getString(R.string.sup_preview_title)) != null, 2000));
        assertNotNull(editor.previewScreen);
        // The preview's own pick (one image) shows as its cover.
        shown.pause().stop();
        AppContext.instance.imageListeners.notifySelected(7006, "img-2");
        shown.restart().resume();
        assertTrue(waitFor(() -> "img-2".equals(editor.draft.imageKey) && editor.previewScreen.coverImageView.getDrawable() != null, 3000));
        // A post the server refuses (no such SUP there) leaves the preview open with an error toast.
        JsonElement sup = backend.list("sups").remove(0);
        tap(screen, screen.getString(R.string.sup_preview_title));
        assertTrue(waitFor(() -> screen.getString(R.string.error_title).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(screen.isFinishing());
        backend.list("sups").add(sup);
        tap(screen, screen.getString(R.string.sup_preview_title));
        assertTrue(waitFor(() -> backend.list("sup_posts").size() == 1, 5000));
        String post = backend.list("sup_posts").get(0).toString();
        assertTrue(post, post.contains("Hello<br/>world") && post.contains("\"image_id\":\"img-1\"") && !post.contains("article_key"));
        assertTrue(waitFor(screen::isFinishing, 2000));
        // The open feed hears its live record change and lists the post first (below the SUP header card), above the older article.
        assertTrue(waitFor(() -> findText(feed.getWindow().getDecorView(), "Hello\nworld") != null, 5000));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.get().adapter.items.size(); i++) {
            ids.add(list.get().adapter.getItemAt(i).id);
        }
        assertEquals(List.of("community-1", "welcome"), ids.subList(1, ids.size()));
    }

    /** Back from the preview keeps the body edited there unless the editor's text changes; empty inputs are left out of the post. */
    @Test
    public void backFromThePreviewKeepsItsBody() {
        assertTrue(startApp());
        FragmentActivity screen = link("belsatro://sup/community");
        assertTrue(waitFor(() -> editor(screen) != null && editor(screen).draft.config != null, 5000));
        SupEditScreen editor = editor(screen);
        EditText text = screen.findViewById(R.id.sup_edit_text_input);
        text.setText("First");
        tap(screen, screen.getString(R.string.sup_edit_title));
        assertTrue(waitFor(() -> editor.previewScreen != null && editor.previewScreen.bodyInput != null, 2000));
        editor.previewScreen.bodyInput.setText("Edited");
        screen.onBackPressed();
        assertTrue(waitFor(() -> findText(screen.getWindow().getDecorView(), screen.getString(R.string.sup_edit_title)) != null, 2000));
        assertFalse(screen.isFinishing());
        tap(screen, screen.getString(R.string.sup_edit_title));
        assertTrue(waitFor(() -> editor.previewScreen != null && editor.previewScreen.bodyInput != null, 2000));
        assertEquals("Edited", editor.previewScreen.bodyInput.getText().toString());
        screen.onBackPressed();
        waitFor(() -> editor.previewScreen == null, 1000);
        text.setText("Second");
        tap(screen, screen.getString(R.string.sup_edit_title));
        assertTrue(waitFor(() -> editor.previewScreen != null && editor.previewScreen.bodyInput != null, 2000));
        assertEquals("Second", editor.previewScreen.bodyInput.getText().toString());
        tap(screen, screen.getString(R.string.sup_preview_title));
        assertTrue(waitFor(() -> backend.list("sup_posts").size() == 1, 5000));
        String post = backend.list("sup_posts").get(0).toString();
        assertTrue(post, post.contains("\"body\":\"Second\"") && !post.contains("\"images\"") && !post.contains("\"video\""));
    }

    /** The video option takes a video URL only (an mp4, YouTube or Vimeo link); the post carries it. */
    @Test
    public void videoPostTakesOnlyAVideoUrl() {
        assertTrue(startApp());
        FragmentActivity screen = link("belsatro://sup/community");
        assertTrue(waitFor(() -> editor(screen) != null && editor(screen).draft.config != null, 5000));
        SupEditScreen editor = editor(screen);
        tap(screen, screen.getString(R.string.sup_option_video));
        EditText url = screen.findViewById(R.id.sup_edit_title_input);
        assertEquals(View.VISIBLE, editor.videoPanel.getVisibility());
        assertEquals(View.GONE, editor.imagePanel.getVisibility());
        url.setText(backend.getUrl() + "/share/page.html");
        assertEquals(null, editor.draft.videoUrl);
        assertEquals(null, editor.videoView.videoData);
        String video = backend.getUrl() + "/x/videos/teaser.mp4";
        url.setText(video);
        assertEquals(video, editor.videoView.videoData.getUrl());
        tap(screen, screen.getString(R.string.sup_edit_title));
        assertTrue(waitFor(() -> editor.previewScreen != null, 2000));
        tap(screen, screen.getString(R.string.sup_preview_title));
        assertTrue(waitFor(() -> backend.list("sup_posts").size() == 1, 5000));
        String post = backend.list("sup_posts").get(0).toString();
        assertTrue(post, post.contains("\"text\":\"" + video + "\""));
    }

    @Test
    public void unknownSupClosesTheEditor() {
        Bundle extras = new Bundle();
        extras.putString("intent_sup_key", "no-such-sup");
        FragmentActivity screen = open("sup", extras).get();
        assertTrue(waitFor(screen::isFinishing, 3000));
    }

    /** Opens a link as the app does: with no screen key it opens in the fallback screen. */
    public static FragmentActivity link(String url) {
        Intent intent = ImageClickListener.fromUri(url).build(ApplicationProvider.getApplicationContext(), true);
        FragmentActivity screen = Robolectric.buildActivity(BelsatroScreenActivity.class, intent).setup().get();
        waitFor(() -> false, 300);
        return screen;
    }
}
