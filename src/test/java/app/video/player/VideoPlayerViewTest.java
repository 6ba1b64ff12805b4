/*
 * Drives the native player view on videos served by the image screens test's server. A helper
 * plays a URL and pumps the main looper until the player is ready or gone, or 5 s have passed. One
 * test plays the 30 s teaser, then uses the controls and seekTo, with all timing taken from
 * Robolectric's clock. The other test plays a missing file and expects the player to be released.
 */
package app.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.image2.ImageScreensTest;

import com.belsatro.sdk.db.realm.model.BelsatroVideoData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import player.Player;

/** The native player on the backend's seed video: play, pause, seek; a missing video releases the player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImageScreensTest.App.class)
public class VideoPlayerViewTest {

    private static VideoPlayerView play(String url) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BelsatroVideoData video = new BelsatroVideoData();
        video.setUrl(url);
        VideoPlayerView view = new VideoPlayerView(activity);
        view.setVideo(video);
        view.play();
        // The loop also ends when player turns null, so a failed load returns at once instead of
        // waiting out the full 5 s.
        for (long end = System.currentTimeMillis() + 5000; view.player != null && view.player.getPlaybackState() != Player.STATE_READY
                && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return view;
    }

    @Test
    public void seedVideoPlaysPausesAndSeeks() throws Exception {
        VideoPlayerView view = play(ImageScreensTest.server.getUrl() + "/x/videos/teaser.mp4");
        assertEquals(Player.STATE_READY, view.player.getPlaybackState());
        assertEquals(30000, view.getDuration());
        assertTrue(view.isPlaying());
        assertTrue(view.playbackState.started);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The position moves only with the shadow clock: advancing it 2 s gives exactly 2000 ms.
        assertEquals(2000, view.getContentPosition());

        // The controls: play/pause, jump forward and back 10 s (not past the end), then the seek bar's seek.
        view.controls.playPauseButton.performClick();
        assertFalse(view.isPlaying());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertEquals(2000, view.getContentPosition());
        view.controls.jumpForwardButton.performClick();
        // Paused at 2000, a 10 s jump lands on 12000.
        assertEquals(12000, view.getContentPosition());
        view.controls.jumpForwardButton.performClick();
        view.controls.jumpForwardButton.performClick();
        // 12000 + 10000 gives 22000, and the next jump to 32000 is held at the 30000 duration.
        assertEquals(30000, view.getContentPosition());
        view.controls.jumpBackButton.performClick();
        // Going back 10 s from the end gives 30000 - 10000 = 20000.
        assertEquals(20000, view.getContentPosition());

        view.seekTo(500);
        // seekTo takes a position in milliseconds directly, not a 10 s step.
        assertEquals(500, view.getContentPosition());
    }

    @Test
    public void missingVideoReleasesThePlayer() throws Exception {
        VideoPlayerView view = play(ImageScreensTest.server.getUrl() + "/x/videos/gone.mp4");
        assertNull(view.player);
        assertFalse(view.isPlaying());
    }
}
