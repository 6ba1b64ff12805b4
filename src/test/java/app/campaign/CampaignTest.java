/*
 * Tests the local campaign countdown and the campaign screen's retry button, each against its own
 * BackendServer started before the app. A local campaign's start time is kept in the app's
 * preferences under c-local-campaign- plus the link's key. Starting the campaign writes that
 * entry, and a stored entry makes the screen count down 30 minutes from it, so tests seed the
 * entry to simulate an earlier start. Keys carry System.nanoTime so that no test sees a start time
 * left behind by another.
 */
package app.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.sup.editor.SupEditorTest.link;
import static testing.ScreenTestHost.startApp;
import static testing.ScreenTestHost.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.core.AppContext;
import backend.BackendServer;

import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.studio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Date;

/** The local campaign's countdown (CampaignCountdownFragment) and the campaign screen's retry (CampaignFragment). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CampaignTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer().start(0);
        System.setProperty("belsatro.backend.url", backend.getUrl());
        assertTrue(startApp());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the campaign's link, as a link in the app's content does (the countdown's default 30 minutes). */
    private static Activity openCampaign(String link) {
        Activity screen = link(link);
        // The wait's result is ignored here; if the button never appears, the calling test fails
        // at its own lookup.
        waitFor(() -> screen.findViewById(R.id.button_retry) != null, 3000);
        return screen;
    }

    @Test
    public void startStoresTheTimeAndCountsDown() {
        String key = "spring-" + System.nanoTime();
        Activity screen = openCampaign("belsatro://local-campaign/" + key);
        View start = screen.findViewById(R.id.button_retry);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        TextView countdown = screen.findViewById(R.id.campaign_subtitle_view);
        // Within the first second of the 30 minutes the display reads 29:59, which the pattern
        // 29:5\d accepts inside the 1000 ms wait.
        assertTrue(waitFor(() -> countdown.getText().toString().matches("29:5\\d"), 1000));
        assertEquals(View.GONE, start.getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.time_text)).getText().toString().startsWith(AppContext.getString(R.string.campaign_started) + " "));
        assertTrue(AppContext.instance.preferences.getString("c-local-campaign-" + key, null) != null);
        // It ticks on: two seconds after the start at most 29:58 is left.
        assertTrue(waitFor(() -> countdown.getText().toString().compareTo("29:59") < 0, 2500));
    }

    @Test
    public void reopenedCampaignResumesFromItsStartAndHidesWhenRunOut() {
        String key = "resume-" + System.nanoTime();
        // A start 30000 ms ago leaves 30:00 minus 0:30, which is 29:30; the pattern 29:[2-3]\d
        // accepts that with room for the first second of waiting.
        AppContext.instance.preferences.putString("c-local-campaign-" + key, BelsatroUtil.time().timeServerFormat(new Date(System.currentTimeMillis() - 30000)));
        Activity screen = openCampaign("belsatro://local-campaign/" + key);
        TextView countdown = screen.findViewById(R.id.campaign_subtitle_view);
        assertTrue(waitFor(() -> countdown.getText().toString().matches("29:[2-3]\\d"), 1000));
        // A started campaign doesn't start again.
        screen.findViewById(R.id.button_retry).performClick();
        // The condition is never true, so this is a plain 100 ms pause before checking that the
        // countdown was not reset to 29:5x.
        waitFor(() -> false, 100);
        assertTrue(countdown.getText().toString().matches("29:[2-3]\\d"));

        String over = "over-" + System.nanoTime();
        // 1860000 ms is 31 minutes, one minute past the 30-minute countdown, so the campaign's
        // main view is expected to be hidden.
        AppContext.instance.preferences.putString("c-local-campaign-" + over, BelsatroUtil.time().timeServerFormat(new Date(System.currentTimeMillis() - 1860000)));
        Activity expired = openCampaign("belsatro://local-campaign/" + over);
        assertEquals(View.GONE, expired.findViewById(R.id.campaign_main).getVisibility());
    }

    @Test
    public void campaignRetryShowsTheSpinner() {
        Activity screen = link("belsatro://campaign/summer");
        waitFor(() -> screen.findViewById(R.id.button_retry) != null, 3000);
        screen.findViewById(R.id.button_retry).performClick();
        waitFor(() -> false, 200);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ProgressBar).getVisibility());
    }
}
