/*
 * Each test starts a local backend, points the app at it through the belsatro.backend.url system
 * property, launches through AppHost, and checks which screen the app opens first. The first test
 * edits the home screen's record before launch, then walks from the start screen to the drawer
 * footer and on to a link handled by the fallback "content" screen. The second test removes the
 * app record's start item and relies on a saved start-screen preference. Each test stops its
 * server in a finally block.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.callbacks.ImageClickListener;
import backend.BackendServer;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import messaging.MessageBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.List;

/** The app starts from the manifest's launcher to the stand-in's start screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {
    @Test
    public void startsToTheStartScreen() throws Exception {
        BackendServer backend = new BackendServer().start(0);
        // The property is set before host.launch(), so the launched app is already pointed at this
        // server's URL.
        System.setProperty("belsatro.backend.url", backend.getUrl());
        // The drawer's vertical menu has a footer.
        backend.find("screens", "key", "home").getAsJsonObject("menu_nav").add("footer",
                com.google.gson.JsonParser.parseString("{\"key\": \"menu-foot\", \"thumbnail_fields\": [{\"type\": \"text\", \"text\": \"Terms\"}]}"));
        // The finally block stops the server even when an assertion fails.
        try {
            AppHost host = new AppHost();
            host.launch();
            host.settle(10000);
            Activity screen = host.top();
            assertEquals("com.belsatro.sdk.activity.content.BelsatroScreenActivity", screen.getClass().getName());
            assertEquals("home", screen.getIntent().getStringExtra("screen_key"));
            List<String> texts = host.texts();
            for (String tab : Arrays.asList("News", "Contest", "Shop", "Schedule", "Chat")) {
                // The check uses endsWith, not equals, because a text can carry a view-name
                // prefix, as "title: News" shows further down.
                assertTrue(tab + " in " + texts, texts.stream().anyMatch(t -> t.endsWith(tab)));
            }
            // The drawer opens with its menu's footer.
            host.reach("Open menu").performClick();
            host.settle(10000);
            // "Terms" is the text field of the footer that was added to the home screen's menu_nav
            // before launch.
            assertTrue(host.texts().toString(), host.texts().contains("Terms"));
            // A link with no screen of its own opens in the fallback screen, and an app update reloads it there.
            screen.startActivity(ImageClickListener.fromUri("belsatro://article/welcome").build(screen, true));
            host.settle(10000);
            Activity article = host.top();
            assertEquals("content", ((BelsatroScreenActivity) article).getScreenKey());
            // The missing "title: News" shows that the article screen, not the home screen with
            // its tabs, is now on top.
            assertTrue(host.texts().toString(), host.texts().contains("Welcome") && !host.texts().contains("title: News"));
            // After this bus message and a settle, the article must still be on show in the same
            // fallback screen.
            MessageBus.DEFAULT.send(49);
            host.settle(10000);
            assertTrue(host.texts().toString(), host.texts().contains("Welcome"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void anAppRecordWithoutAStartItemOpensTheLastStartScreen() throws Exception {
        BackendServer backend = new BackendServer().start(0);
        System.setProperty("belsatro.backend.url", backend.getUrl());
        // Without default_nav_item, the app has to take its start screen from the preference
        // written next.
        backend.find("apps", "key", "belsatro_studio").remove("default_nav_item");
        // The preference is written before launch, so the app finds it when it picks its first
        // screen.
        app.core.AppContext.instance.preferences.putString("belsatro_start_screen", "home");
        try {
            AppHost host = new AppHost();
            host.launch();
            host.settle(5000);
            assertEquals("home", host.top().getIntent().getStringExtra("screen_key"));
        } finally {
            backend.stop();
        }
    }
}
