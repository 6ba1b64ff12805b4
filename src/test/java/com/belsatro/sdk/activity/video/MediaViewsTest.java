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

import app.adview.ImageAdView;
import app.image2.ImageScreensTest;
import app.video.WebEmbedVideoLayout;
import app.video.player.VideoPlayerView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Video embeds and ads as the app shows them (the app's Application, the backend stand-in). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = ImageScreensTest.App.class)
public class MediaViewsTest {

    private static BelsatroVideoData video(String json) {
        return BelsatroRealm.getGsonParser().fromJson(json, BelsatroVideoData.class);
    }

    @Test
    public void videoSiteLinkPlaysInItsEmbedPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BelsatroVideoView view = new BelsatroVideoView(activity, null);
        activity.setContentView(view);

        view.setVideoData(video("{\"url\":\"https://youtu.be/dQw4w9WgXcQ\"}"));
        WebEmbedVideoLayout layout = (WebEmbedVideoLayout) view.playerLayout;
        assertEquals("https://www.youtube.com/embed/dQw4w9WgXcQ?playsinline=1&fs=1",
                shadowOf(layout.embedView.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, view.container.getVisibility());
    }

    @Test
    public void prerollAdShowsBeforeTheVideoUntilClosed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        clip.createNewFile();
        BelsatroVideoView view = new BelsatroVideoView(activity, null);
        activity.setContentView(view);

        view.setVideoData(video("{\"url\":\"" + clip.toURI() + "\",\"custom_data\":{\"full_screen_only\":\"false\"},"
                + "\"ad_preroll\":{\"type\":\"image\",\"placement\":\"over\",\"image\":{\"image_id\":\"img-2\"}}}"));
        VideoPlayerView player = (VideoPlayerView) view.playerLayout;
        assertEquals(View.INVISIBLE, view.container.getVisibility());
        assertEquals(View.VISIBLE, view.adView.getVisibility());
        assertFalse(player.isPlaying());

        ImageAdView ad = find(view.adView);
        // The host's layout passes: the ad is seen, then closed.
        ad.getViewTreeObserver().dispatchOnGlobalLayout();
        ImageScreensTest.tap(ad.closeButton);
        ad.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, view.container.getVisibility());
        assertEquals(View.GONE, view.adView.getVisibility());
        assertTrue(player.isPlaying());
    }

    @Test
    public void videoLeavesWithItsScreen() throws Exception {
        ActivityController<ComponentActivity> screen = Robolectric.buildActivity(ComponentActivity.class).setup();
        BelsatroVideoView view = new BelsatroVideoView(screen.get(), null);
        screen.get().setContentView(view);
        view.setVideoData(video("{\"url\":\"" + ImageScreensTest.server.getUrl() + "/x/videos/teaser.mp4\"}"));
        VideoPlayerView player = (VideoPlayerView) view.playerLayout;
        assertEquals(player, view.container.getChildAt(0));

        screen.pause().stop().destroy();
        assertEquals(0, view.container.getChildCount());
        assertNull(player.player);
    }

    @Test
    public void screenImageAdShowsAndOpensItsLink() throws Exception {
        BelsatroScreenActivity screen = Robolectric.buildActivity(BelsatroScreenActivity.class,
                new Intent().setClassName("com.belsatro.studio", BelsatroScreenActivity.class.getName())
                        .putExtra("screen_key", "photo-screen")).setup().get();
        ImageScreensTest.await(() -> screen.leftPanel.getChildCount() > 0);
        ImageAdView ad = find(screen.leftPanel);
        ImageScreensTest.await(() -> ad.imageView.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, ad.closeButton.getVisibility());

        ad.container.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("summer-photo", opened.getStringExtra("intent_contest_key"));
    }

    private static ImageAdView find(View view) {
        if (view instanceof ImageAdView) {
            return (ImageAdView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ImageAdView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
