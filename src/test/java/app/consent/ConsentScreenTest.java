/*
 * Tests the consent screen opened from a consent/privacy link against its own BackendServer. The
 * mandatory Essential row is on and locked. Flipping Usage statistics and closing sends every
 * choice to the server's user_consents list and finishes the screen. Reopening shows the saved
 * choice, and rejecting turns the optional choice off while Essential stays on. startApp runs
 * inside the test, after setUp has put the server's URL in place.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static app.sup.editor.SupEditorTest.link;
import static testing.ScreenTestHost.findText;
import static testing.ScreenTestHost.startApp;
import static testing.ScreenTestHost.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;

import backend.BackendServer;

import com.belsatro.studio.R;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The consent screen from the app data's consents: choices saved, shown again, sent to the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h1400dp")
public class ConsentScreenTest {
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

    private static Activity openConsent() {
        Activity screen = link("belsatro://consent/privacy");
        // Usage statistics is the row the test flips, so its text appearing within 5000 ms is
        // taken as the rows being built; the wait's result is not checked.
        waitFor(() -> findText(screen.getWindow().getDecorView(), "Usage statistics") != null, 5000);
        return screen;
    }

    /** The switch of the row titled so. */
    private static Switch toggle(Activity screen, String title) {
        // The switch is looked up inside the title's parent view, so each row's title and switch
        // must share that parent.
        View row = (View) findText(screen.getWindow().getDecorView(), title).getParent();
        return row.findViewById(R.id.consent_toggle);
    }

    private String sent(String key) {
        // Returns is_consent as text from the first record whose consent_key matches, or null when
        // none has been sent yet; the waits below poll this until the expected value shows up.
        for (JsonElement answer : backend.list("user_consents")) {
            if (key.equals(answer.getAsJsonObject().get("consent_key").getAsString())) {
                return answer.getAsJsonObject().get("is_consent").getAsString();
            }
        }
        return null;
    }

    @Test
    public void choicesAreSavedShownAgainAndSent() {
        assertTrue(startApp());
        Activity screen = openConsent();
        Switch essential = toggle(screen, "Essential");
        assertTrue(essential.isChecked());
        assertFalse(essential.isEnabled());
        Switch analytics = toggle(screen, "Usage statistics");
        assertFalse(analytics.isChecked());
        analytics.performClick();
        assertTrue(analytics.isChecked());

        screen.findViewById(R.id.close_button).performClick();
        assertTrue(waitFor(() -> "true".equals(sent("analytics")), 5000));
        assertEquals("true", sent("essential"));
        assertEquals("true", sent("privacy"));
        assertTrue(waitFor(screen::isFinishing, 1000));

        Activity again = openConsent();
        assertTrue(waitFor(() -> toggle(again, "Usage statistics").isChecked(), 2000));
        // Reject: every optional choice off, the mandatory one stays on.
        again.findViewById(R.id.reject_button).performClick();
        assertTrue(waitFor(() -> "false".equals(sent("analytics")), 5000));
        assertEquals("true", sent("essential"));
    }
}
