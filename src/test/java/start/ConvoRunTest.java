/*
 * Drives the app's chat from its start screen against a local backend: the Chat tab shows the
 * channel's greeting, and a sent text appears on screen and in the server's convos record. A data
 * push that links the chat posts a notification whose intent opens the convo. Deleting the channel
 * empties it on the server, and sending with no channel creates a new one titled by the message.
 * setUp starts the server and launches the app, and tearDown stops the server and clears
 * androidx.startup's singleton. The await helper polls for a text or id name, and tap clicks its
 * clickable ancestor.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import backend.BackendServer;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** Chat from the start: the Chat tab opens the newest channel with its messages; a sent text shows and reaches the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConvoRunTest {
    private BackendServer backend;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer().start(0);
        System.setProperty("belsatro.backend.url", backend.getUrl());
        host.launch();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        forgetStartup();
    }

    /** androidx.startup keeps what it started once a process: the next test's app starts WorkManager again. */
    static void forgetStartup() throws Exception {
        // Reflection reaches the private static sInstance and sets it to null. If the field were
        // renamed, getDeclaredField would throw NoSuchFieldException and tearDown would fail.
        java.lang.reflect.Field instance = androidx.startup.AppInitializer.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The visible view of that text or id name once the app shows it (settling up to 30 s), else null. */
    private View await(String what) throws Exception {
        View view = null;
        // The loop tries at most 30 times with a 1000 ms settle in between, and returns null
        // without asserting when nothing shows.
        for (int i = 0; i < 30 && (view = host.find(host.top().getWindow().getDecorView(), what)) == null; i++) {
            host.settle(1000);
        }
        return view;
    }

    private void tap(String what) throws Exception {
        View view = await(what);
        assertNotNull(what, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        // Nothing is settled after the click; callers await whatever the click should bring up.
        view.performClick();
    }

    private JsonArray messages() {
        // Reads the first convo's first channel on every call, so the count follows what the app
        // has posted.
        return backend.list("convos").get(0).getAsJsonObject().getAsJsonArray("channels").get(0).getAsJsonObject().getAsJsonArray("messages");
    }

    @Test
    public void chatTabShowsTheChannelAndASentTextReachesScreenAndServer() throws Exception {
        tap("Chat");
        assertNotNull(await("Hello, how can we help?"));

        ((EditText) await("message")).setText("  Where is hall B? ");
        tap("send");
        host.settle(3000);
        assertNotNull(await("Where is hall B?"));
        // The channel holds two messages: the one there before the send, and the sent text.
        assertEquals(2, messages().size());
        assertEquals("Where is hall B?", messages().get(1).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void pushLinkingTheChatOpensIt() throws Exception {
        host.settle(3000);
        // Delivers a data-only message with a title, a text and an internal link to the convo
        // "support", and the settle lets the app post its notification.
        FirebaseMessaging.deliver(ApplicationProvider.getApplicationContext(), new RemoteMessage.Builder("app").addData("notification_title", "Support")
                .addData("notification_message", "We answered").addData("notification_internal_url", "belsatro://convo/support").build());
        host.settle(3000);
        List<Notification> posted = shadowOf(ApplicationProvider.getApplicationContext().getSystemService(NotificationManager.class)).getAllNotifications();
        // Sending the newest notification's content intent has the same effect as tapping it.
        posted.get(posted.size() - 1).contentIntent.send();
        assertNotNull(await("Hello, how can we help?"));
        assertEquals("support", host.top().getIntent().getStringExtra("intent_convo_key"));
    }

    @Test
    public void deletedChannelIsGoneOnBothSidesAndSendingWithoutOneMakesANewListedChannel() throws Exception {
        tap("Chat");
        assertNotNull(await("Hello, how can we help?"));
        BelsatroScreenActivity screen = (BelsatroScreenActivity) host.top();
        // The toolbar's right button opens the menu that holds "Delete chat".
        screen.rightButtonListener.onClick(screen.toolbar);
        tap("Delete chat");
        JsonArray channels = backend.list("convos").get(0).getAsJsonObject().getAsJsonArray("channels");
        // The same channels array is checked again and again, for up to 20 times 500 ms, until the
        // deletion reaches the server.
        for (int i = 0; i < 20 && channels.size() > 0; i++) {
            host.settle(500);
        }
        assertEquals(0, channels.size());

        // Leaving for News and coming back reopens the chat, now with no channel.
        tap("News");
        tap("Chat");
        ((EditText) await("message")).setText("Opening hours?");
        tap("send");
        for (int i = 0; i < 20 && channels.size() == 0; i++) {
            host.settle(500);
        }
        assertEquals(1, channels.size());
        // The new channel's title is taken from its first message.
        assertEquals("Opening hours?", channels.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals(1, messages().size());
        screen.rightButtonListener.onClick(screen.toolbar);
        host.settle(1000);
        tap("Channels");
        // convo_channel_text is the id name of the text view in the channel list.
        assertEquals("Opening hours?", ((TextView) await("convo_channel_text")).getText().toString());
    }
}
