package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import activity.ChannelCreator;
import app.core.AppContext;
import app.image3.ImageLoader;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationServiceTest {

    @Test
    public void pushMessagePostsNotificationWithImageAndLink() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.instance = new AppContext(app);
        AppContext.instance.navigation.intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        NotificationService.channelId = "belsatro_default_channel_test";
        new ChannelCreator(app, 3).run();
        ImageLoader.instance = new ImageLoader(app, 1, 1);
        // Room refuses the main thread, so the work runs on WorkManager's own threads and the test waits.
        WorkManager.initialize(app, new Configuration.Builder().build());
        File image = new File(app.getCacheDir(), "push.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        FirebaseMessaging.deliver(app, new RemoteMessage.Builder("app").addData("notification_title", "Hello")
                .addData("notification_message", "<b>World</b>").addData("notification_internal_url", "appnav://article/a1")
                .addData("notification_image_url", image.toURI().toString()).build());

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        for (long end = System.currentTimeMillis() + 10000; posted.isEmpty() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            posted = shadowOf(manager).getAllNotifications();
        }
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("World", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("belsatro_default_channel_test", notification.getChannelId());
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntents()[0];
        assertEquals("appnav://article/a1", tap.getStringExtra("intent_internal_url"));
        assertTrue(AppContext.instance.navigation.intent.getExtras() == null
                || !AppContext.instance.navigation.intent.hasExtra("intent_internal_url"));
    }
}
