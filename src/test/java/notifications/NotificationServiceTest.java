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
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import activity.ChannelCreator;
import app.core.AppContext;
import app.image3.ImageLoader;

import com.belsatro.sdk.service.notifications.BelsatroShowPushWork;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        AppContext.instance = new AppContext(app);
        AppContext.instance.navigation.intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        NotificationService.channelId = "belsatro_default_channel_test";
        new ChannelCreator(app, 3).run();
        ImageLoader.instance = new ImageLoader(app, 1, 1);
        // Room refuses the main thread, so the work runs on WorkManager's own threads and the test waits.
        com.belsatro.app.TestStudioApplication.resetWorkManager();
        WorkManager.initialize(app, new Configuration.Builder().build());
    }

    /** The posted notifications once the push's work has finished (WorkManager runs it on its own threads). */
    private List<Notification> deliverAndWait(RemoteMessage message) throws Exception {
        FirebaseMessaging.deliver(app, message);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(BelsatroShowPushWork.class.getName()).get();
            if (!work.isEmpty() && work.get(0).getState().isFinished()) {
                break;
            }
            Thread.sleep(20);
        }
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void pushMessagePostsNotificationWithImageAndLink() throws Exception {
        // One WorkManager per process: both pushes go through this test.
        assertTrue(deliverAndWait(new RemoteMessage.Builder("app").addData("notification_internal_url", "appnav://article/a0").build()).isEmpty());
        assertEquals(WorkInfo.State.FAILED, WorkManager.getInstance(app)
                .getWorkInfosByTag(BelsatroShowPushWork.class.getName()).get().get(0).getState());
        WorkManager.getInstance(app).pruneWork().getResult().get();

        File image = new File(app.getCacheDir(), "push.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        List<Notification> posted = deliverAndWait(new RemoteMessage.Builder("app").addData("notification_title", "Hello")
                .addData("notification_message", "<b>World</b>").addData("notification_internal_url", "appnav://article/a1")
                .addData("notification_accent_color", "#FF0000")
                .addData("notification_image_url", image.toURI().toString()).build());

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("World", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("belsatro_default_channel_test", notification.getChannelId());
        assertEquals(0xFFFF0000, notification.color);
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntents()[0];
        assertEquals("appnav://article/a1", tap.getStringExtra("intent_internal_url"));
        assertTrue(AppContext.instance.navigation.intent.getExtras() == null
                || !AppContext.instance.navigation.intent.hasExtra("intent_internal_url"));
    }
}
