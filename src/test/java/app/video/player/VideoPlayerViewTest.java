package app.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.image2.ImageScreensTest;

import com.belsatro.sdk.db.realm.model.BelsatroVideoData;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import player.Player;

@RunWith(RobolectricTestRunner.class)
@Config(application = ImageScreensTest.App.class)
public class VideoPlayerViewTest {

    @Test
    public void playPauseAndSeekDriveThePlayer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File media = new File(activity.getCacheDir(), "clip.mp4");
        media.createNewFile();
        BelsatroVideoData video = new BelsatroVideoData();
        video.setUrl(media.toURI().toString());
        VideoPlayerView view = new VideoPlayerView(activity);
        view.setVideo(video);

        view.play();
        for (long end = System.currentTimeMillis() + 5000; view.player.getPlaybackState() != Player.STATE_READY
                && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(Player.STATE_READY, view.player.getPlaybackState());
        assertTrue(view.isPlaying());
        assertTrue(view.playbackState.started);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertEquals(2000, view.getContentPosition());

        view.pause();
        assertFalse(view.isPlaying());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertEquals(2000, view.getContentPosition());

        view.seekTo(500);
        assertEquals(500, view.getContentPosition());
    }
}
