/*
 * Runs the app under Robolectric with a paused main looper against a local BackendServer, and
 * checks what the NotificationManager shadow holds after each push. Pushes are handed to
 * FirebaseMessaging, and deliver waits until the first work item tagged with
 * BelsatroShowPushWork's class name has finished. waitFor drives the main looper while it polls,
 * so posted callbacks keep running. The second test opens the launcher again and again, and reads
 * the preference timestamps that decide whether the notification permission is requested.
 */
package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkManagerInitializer;

import app.callbacks.ImageClickListener;
import app.core.AppContext;
import backend.BackendServer;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.service.notifications.BelsatroShowPushWork;
import com.belsatro.sdk.util.engine.ApiUtilEngine;
import com.belsatro.studio.splash.SplashActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Push to notification to screen, from the app's own start (a fresh Application each test): channel, workers, tap, permission prompt. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotificationServiceTest {

    private BackendServer backend;
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer().start(0);
        // The URL goes into a system property before any test body runs, so ApiUtilEngine sends
        // its requests to this test's server.
        System.setProperty(ApiUtilEngine.BASE_URL_SETTING, backend.getUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Polls the condition every 20 ms for up to 10 seconds and idles the main looper between
     * tries; the final assert fails the test if the deadline passes first.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** WorkManager starts through the manifest's androidx.startup initializer (androidx.startup runs it once a process). */
    private void startWorkManager() {
        try {
            // getInstance throws IllegalStateException while WorkManager is not yet initialized,
            // and only then is the initializer run here by hand.
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYet) {
            new WorkManagerInitializer().create(app);
        }
    }

    /** The posted notifications once the push's work has finished. */
    private List<Notification> deliver(RemoteMessage message) throws Exception {
        // Pruning drops finished work first, so the tag query below sees only this push's work and
        // its first entry is the one to wait on.
        WorkManager.getInstance(app).pruneWork().getResult().get();
        FirebaseMessaging.deliver(app, message);
        waitFor(() -> {
            try {
                List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(BelsatroShowPushWork.class.getName()).get();
                // isFinished holds for succeeded, failed or cancelled work, so a push that the
                // worker rejects also ends the wait.
                return !work.isEmpty() && work.get(0).getState().isFinished();
            } catch (Exception e) {
                // BooleanSupplier can't throw checked exceptions, so a failed query is rethrown as
                // an assertion failure.
                throw new AssertionError(e);
            }
        });
        // The shadow keeps every notification posted so far in the test, so each call also returns
        // the earlier ones.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void pushPostsNotificationWhoseTapOpensTheLinkedScreen() throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The channel is created during the app's own start, so the test waits for it before
        // sending any push.
        waitFor(() -> manager.getNotificationChannel(NotificationService.channelId) != null);
        startWorkManager();

        // No title and no message: the show work fails and posts nothing.
        assertTrue(deliver(new RemoteMessage.Builder("app").addData("notification_internal_url", "belsatro://article/welcome").build()).isEmpty());

        // HTML in the message is expected to reach the notification as plain text: "<b>World</b>"
        // shows as "World".
        List<Notification> posted = deliver(new RemoteMessage.Builder("app").addData("notification_title", "Hello")
                .addData("notification_message", "<b>World</b>").addData("notification_internal_url", "belsatro://article/welcome")
                .addData("notification_accent_color", "#FF0000").addData("notification_image_key", "img-1").build());
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("World", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NotificationService.channelId, notification.getChannelId());
        // "#FF0000" is expected as the ARGB int 0xFFFF0000, which is red with full alpha.
        assertEquals(0xFFFF0000, notification.color);
        // The image key leads to a picture in the notification's big-picture extras.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));

        // An own id posts beside it; without an image the message is the big text; no colour: the app's.
        posted = deliver(new RemoteMessage.Builder("app").addData("notification_title", "Hello").addData("notification_message", "<b>World</b>")
                .addData("notification_id", "7").addData("notification_visibility", "-1").addData("notification_priority", "1").build());
        // The count is two because the list still holds the first push's notification; id 7 posts
        // under its own id beside it rather than replacing it.
        assertEquals(2, posted.size());
        Notification own = shadowOf(manager).getNotification(7);
        assertEquals("World", own.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertNull(own.extras.get(Notification.EXTRA_PICTURE));
        // The data strings map onto Android's constants: visibility "-1" is VISIBILITY_SECRET and
        // priority "1" is PRIORITY_HIGH.
        assertEquals(Notification.VISIBILITY_SECRET, own.visibility);
        assertEquals(Notification.PRIORITY_HIGH, own.priority);
        // With no accent colour, the notification takes the SDK's notificationColor resource.
        assertEquals(app.getColor(com.belsatro.sdk.R.color.notificationColor), own.color);

        // The tap: the launcher with the link, which opens the start screen and the link's screen on top.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntents()[0];
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // Before the tap, the app's navigation intent carries no link, so any link found later
        // must have come from the tap.
        assertNull(AppContext.instance.navigation.intent.getStringExtra("intent_internal_url"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        waitFor(splash::isFinishing);
        // The expected screen's extras are built from the same link and compared as strings,
        // because Bundle has no value equality.
        String linkExtras = ImageClickListener.fromUri("belsatro://article/welcome").build(app, true).getExtras().toString();
        boolean linkOpened = false;
        // Drains every activity the app started; any one that matches both the screen class and
        // the extras counts.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            linkOpened |= BelsatroScreenActivity.class.getName().equals(next.getComponent().getClassName())
                    && linkExtras.equals(next.getExtras().toString());
        }
        assertTrue(linkOpened);
    }

    /** The start screen, opened as the launcher opens it. */
    private BelsatroScreenActivity openStartScreen() throws Exception {
        // The splash is built with no intent, as a launcher start; it finishes and starts the home
        // screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals("home", start.getStringExtra("screen_key"));
        BelsatroScreenActivity screen = Robolectric.buildActivity(BelsatroScreenActivity.class, start).setup().get();
        // Advances the paused clock by 700 ms, so delayed work on the start screen, such as the
        // permission request, can run.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        return screen;
    }

    @Test
    public void startScreenAsksForNotificationsTwiceAtMostAWeekApart() throws Exception {
        ShadowActivity first = shadowOf(openStartScreen());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, first.getLastRequestedPermission().requestedPermissions[0]);
        // The first start asks for POST_NOTIFICATIONS and stores the time of asking under
        // c-pref-notification-1; -1 is the default read back when nothing is stored.
        long asked = AppContext.instance.preferences.getLong(-1L, "c-pref-notification-1");
        assertTrue(asked > 0);
        // Inside the week: not asked again.
        assertNull(shadowOf(openStartScreen()).getLastRequestedPermission());
        // A week later: the second and last time.
        AppContext.instance.preferences.putLong("c-pref-notification-1", asked - TimeUnit.DAYS.toMillis(8));
        assertNotNull(shadowOf(openStartScreen()).getLastRequestedPermission());
        assertTrue(AppContext.instance.preferences.getLong(-1L, "c-pref-notification-2") > 0);
        // After two asks no further request follows, whatever the time.
        assertNull(shadowOf(openStartScreen()).getLastRequestedPermission());
        // Granted: not asked, and both asks count as used.
        AppContext.instance.preferences.putLong("c-pref-notification-1", -1L);
        AppContext.instance.preferences.putLong("c-pref-notification-2", -1L);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertNull(shadowOf(openStartScreen()).getLastRequestedPermission());
        assertTrue(AppContext.instance.preferences.getLong(-1L, "c-pref-notification-1") > 0
                && AppContext.instance.preferences.getLong(-1L, "c-pref-notification-2") > 0);
    }
}
