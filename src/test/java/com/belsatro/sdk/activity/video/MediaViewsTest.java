/*
 * Builds the app's video view both in bare activities and in screens opened by link, against the
 * image screens test's server. The bare-activity cases cover a video-site link loading its embed
 * page, a local MP4 whose preroll shows inline only when that is allowed, and release of the
 * player when the screen is destroyed. The screen cases open an article with an image ad, and a
 * contest whose preroll is closed before its trailer plays, pauses, seeks, survives pause and
 * resume, and moves to a full-screen screen and back. open() loads app data before building a
 * screen.
 */
package com.belsatro.sdk.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.test.core.app.ApplicationProvider;

import app.callbacks.ImageClickListener;
import app.core.AppContext;
import app.datastore.DataHelpers;

import app.adview.ImageAdView;
import app.image2.ImageScreensTest;
import app.video.WebEmbedVideoLayout;
import app.video.player.VideoPlayerView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import player.Player;

/** Video embeds and ads as the app shows them (the app's Application, the backend stand-in). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = ImageScreensTest.App.class)
public class MediaViewsTest {

    private static BelsatroVideoData video(String json) {
        // The JSON is parsed with the app's own Gson parser, so its keys are the ones the video
        // model reads.
        return BelsatroRealm.getGsonParser().fromJson(json, BelsatroVideoData.class);
    }

    @Test
    public void videoSiteLinkPlaysInItsEmbedPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BelsatroVideoView view = new BelsatroVideoView(activity, null);
        activity.setContentView(view);

        view.setVideoData(video("{\"url\":\"https://youtu.be/dQw4w9WgXcQ\"}"));
        WebEmbedVideoLayout layout = (WebEmbedVideoLayout) view.playerLayout;
        // The short link's id is placed into the embed URL with inline play and full screen
        // allowed.
        assertEquals("https://www.youtube.com/embed/dQw4w9WgXcQ?playsinline=1&fs=1",
                shadowOf(layout.embedView.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, view.container.getVisibility());
    }

    /** An MP4 plays full screen only unless its custom data says otherwise (any case): only then does its preroll show inline. */
    @Test
    public void inlinePrerollOnlyWhenTheVideoMayPlayInline() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        // An empty file is enough, because the assertions only read view visibility and playing
        // state.
        clip.createNewFile();
        // The first pass has no custom data; the second sets full_screen_only to upper-case FALSE.
        for (String custom : new String[]{"", ",\"custom_data\":{\"full_screen_only\":\"FALSE\"}"}) {
            BelsatroVideoView view = new BelsatroVideoView(activity, null);
            activity.setContentView(view);
            view.setVideoData(video("{\"url\":\"" + clip.toURI() + "\"" + custom
                    + ",\"ad_preroll\":{\"type\":\"image\",\"placement\":\"over\",\"image\":{\"image_id\":\"img-2\"}}}"));
            // With no custom data the container is VISIBLE and the ad GONE; with FALSE the
            // container is INVISIBLE and the ad VISIBLE.
            assertEquals(custom.isEmpty() ? View.VISIBLE : View.INVISIBLE, view.container.getVisibility());
            assertEquals(custom.isEmpty() ? View.GONE : View.VISIBLE, view.adView.getVisibility());
            // In neither case does setting the data start playback.
            assertFalse(((VideoPlayerView) view.playerLayout).isPlaying());
        }
    }

    @Test
    public void videoLeavesWithItsScreen() throws Exception {
        ActivityController<ComponentActivity> screen = Robolectric.buildActivity(ComponentActivity.class).setup();
        BelsatroVideoView view = new BelsatroVideoView(screen.get(), null);
        screen.get().setContentView(view);
        view.setVideoData(video("{\"url\":\"" + ImageScreensTest.server.getUrl() + "/x/videos/teaser.mp4\"}"));
        VideoPlayerView player = (VideoPlayerView) view.playerLayout;
        // The player view sits as the container's first child until the screen goes away.
        assertEquals(player, view.container.getChildAt(0));

        screen.pause().stop().destroy();
        // Destroying the screen removes the player view and releases its player.
        assertEquals(0, view.container.getChildCount());
        assertNull(player.player);
    }

    /** Opens a link's screen as the app does, after the start's app data (keyless content in the fallback screen the start stores). */
    private static ActivityController<BelsatroScreenActivity> open(String link) throws InterruptedException {
        // Refreshes the app data from the server and waits until it is stored before any screen is
        // built.
        DataHelpers.createAppHelper(DataHelpers.getDefaultAppId()).refreshFromServer(true);
        ImageScreensTest.await(() -> BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction<Object>) realm ->
                BelsatroAppData.getAppData(realm, DataHelpers.getDefaultAppId())).getData() != null);
        // Lets main-thread work queued by the refresh run for 500 ms of looper time.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        AppContext.instance.preferences.putString("belsatro_app_fallback_screen", "content");
        // The intent is the one a tap on the link would build.
        return Robolectric.buildActivity(BelsatroScreenActivity.class,
                ImageClickListener.fromUri(link).build(ApplicationProvider.getApplicationContext(), true)).setup();
    }

    @Test
    public void articleImageAdShowsAndOpensItsLink() throws Exception {
        BelsatroScreenActivity screen = open("belsatro://screen/contest-news").get();
        // Waits until both the article text and an image ad in the left panel exist.
        ImageScreensTest.await(() -> ImageScreensTest.find(screen.getWindow().getDecorView(), "The summer contest is open") != null
                && find(screen.leftPanel, ImageAdView.class) != null);
        ImageAdView ad = find(screen.leftPanel, ImageAdView.class);
        // The close button is checked only after the ad's image has loaded into a bitmap.
        ImageScreensTest.await(() -> ad.imageView.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, ad.closeButton.getVisibility());

        ad.container.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // Tapping the ad opens the contest it links to, with the key summer-photo.
        assertEquals("summer-photo", opened.getStringExtra("intent_contest_key"));
        ImageScreensTest.tap(ad.closeButton);
        // Closing the ad hides the whole ad view, not just its image.
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void contestLinkTrailerPlaysPausesAndSeeks() throws Exception {
        ActivityController<BelsatroScreenActivity> link = open("belsatro://contest/film-night");
        BelsatroScreenActivity screen = link.get();
        // Waits for the contest's player view to appear before reading the video view.
        ImageScreensTest.await(() -> find(screen.getWindow().getDecorView(), VideoPlayerView.class) != null);
        BelsatroVideoView video = find(screen.getWindow().getDecorView(), BelsatroVideoView.class);
        VideoPlayerView player = (VideoPlayerView) video.playerLayout;
        // Its preroll first; closed, the trailer plays.
        ImageAdView ad = find(video.adView, ImageAdView.class);
        // A global layout pass is dispatched by hand before the preroll's close button is tapped.
        ad.getViewTreeObserver().dispatchOnGlobalLayout();
        ImageScreensTest.tap(ad.closeButton);
        ImageScreensTest.await(() -> player.player != null && player.player.getPlaybackState() == Player.STATE_READY);
        assertTrue(player.isPlaying());
        assertEquals(30000, player.getDuration());
        long at = player.getContentPosition();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // From the position read just before, 2 s of clock adds exactly 2000 ms.
        assertEquals(at + 2000, player.getContentPosition());
        // The screen left and back: the trailer stops with it, then goes on where it was.
        link.pause();
        assertNull(player.player);
        // Pausing releases the player but keeps the position, at + 2000, for the resume.
        assertEquals(at + 2000, player.playbackState.savedPosition);
        link.resume();
        ImageScreensTest.await(() -> player.player != null && player.player.getPlaybackState() == Player.STATE_READY);
        // The >= comparison allows for any time that passes while the new player gets ready.
        assertTrue(player.isPlaying() && player.getContentPosition() >= at + 2000);

        // A tap shows the controls, whose seek bar follows the position.
        ImageScreensTest.tap(player.controls);
        // 600 ms of looper time lets the controls finish showing before they are checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, player.controls.controlsContainer.getVisibility());
        // The bar only needs to be within 500 ms of the position.
        assertTrue(Math.abs(player.getContentPosition() - player.controls.seekBar.getProgress()) <= 500);
        ImageScreensTest.tap(player.controls.playPauseButton);
        assertFalse(player.isPlaying());
        at = player.getContentPosition();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // While paused, 2 s of clock leave the position where it was.
        assertEquals(at, player.getContentPosition());
        // A drag on the seek bar seeks where it ends.
        android.widget.SeekBar bar = player.controls.seekBar;
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(20000);
        // The listener's start and stop calls act as a drag, and the progress of 20000 set between
        // them becomes the seek when tracking stops.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(20000, player.getContentPosition());
    }

    /** The controls' full-screen button opens the "video" screen, whose own player plays the trailer on from where it was; back shows the contest with its video. */
    @Test
    public void fullScreenButtonPlaysTheVideoOnInItsOwnScreen() throws Exception {
        ActivityController<BelsatroScreenActivity> link = open("belsatro://contest/film-night");
        ImageScreensTest.await(() -> find(link.get().getWindow().getDecorView(), VideoPlayerView.class) != null);
        BelsatroVideoView video = find(link.get().getWindow().getDecorView(), BelsatroVideoView.class);
        VideoPlayerView player = (VideoPlayerView) video.playerLayout;
        ImageAdView ad = find(video.adView, ImageAdView.class);
        ad.getViewTreeObserver().dispatchOnGlobalLayout();
        ImageScreensTest.tap(ad.closeButton);
        ImageScreensTest.await(() -> player.player != null && player.player.getPlaybackState() == Player.STATE_READY);
        // 3 s of play makes the position handed to full screen at least 3000.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));

        ImageScreensTest.tap(player.controls.fullScreenButton);
        // The full-screen screen is started through the application, so the started intent is read
        // from the application's shadow.
        Intent opened = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        link.pause();
        // Pausing the first screen stores its position, and that saved value is the one the new
        // screen must reach.
        long at = player.playbackState.savedPosition;
        ActivityController<BelsatroScreenActivity> full = Robolectric.buildActivity(BelsatroScreenActivity.class, opened).setup();
        // The old screen is stopped after the new one is set up, which is the order Android uses
        // when one screen covers another.
        link.stop();
        ImageScreensTest.await(() -> find(full.get().getWindow().getDecorView(), VideoPlayerView.class) != null);
        VideoPlayerView fullPlayer = find(full.get().getWindow().getDecorView(), VideoPlayerView.class);
        ImageScreensTest.await(() -> fullPlayer.player != null && fullPlayer.player.getPlaybackState() == Player.STATE_READY);
        // The full-screen player must be playing at or beyond the handed-over position.
        assertTrue(at >= 3000 && fullPlayer.isPlaying() && fullPlayer.getContentPosition() >= at);
        assertEquals(player.playbackState.videoData.getUrl(), fullPlayer.playbackState.videoData.getUrl());

        full.get().onBackPressed();
        assertTrue(full.get().isFinishing());
        full.pause();
        // The return follows Android's order: the top screen pauses, the first screen restarts and
        // resumes, and then the top screen stops and is destroyed.
        link.restart().resume();
        full.stop().destroy();
        ImageScreensTest.await(() -> player.player != null && player.player.getPlaybackState() == Player.STATE_READY);
        // The original player is rebuilt on resume and goes on from no earlier than the saved
        // position.
        assertTrue(player.isShown() && player.getContentPosition() >= at);
    }

    private static <T> T find(View view, Class<T> type) {
        // The root itself counts as a match before any of its children are searched.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            // Children are searched in order, depth-first, and the first hit ends the search.
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        // Returns null when no view of that type is found, including for a non-group view that
        // does not match.
        return null;
    }
}
