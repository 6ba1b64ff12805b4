package app.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.ScreenTestHost.open;
import static testing.ScreenTestHost.waitFor;

import android.app.Activity;
import android.os.Bundle;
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
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Activity openCampaign(String key) {
        Bundle extras = new Bundle();
        extras.putString("intent_campaign_key", key);
        extras.putString("timeout", "120000");
        Activity screen = open("local-campaign", extras).get();
        waitFor(() -> screen.findViewById(R.id.button_retry) != null, 3000);
        return screen;
    }

    @Test
    public void startStoresTheTimeAndCountsDown() {
        String key = "spring-" + System.nanoTime();
        Activity screen = openCampaign(key);
        View start = screen.findViewById(R.id.button_retry);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        TextView countdown = screen.findViewById(R.id.campaign_subtitle_view);
        assertTrue(waitFor(() -> countdown.getText().toString().matches("0[12]:\\d\\d"), 1000));
        assertEquals(View.GONE, start.getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.time_text)).getText().toString().startsWith(AppContext.getString(R.string.campaign_started) + " "));
        assertTrue(AppContext.instance.preferences.getString("c-local-campaign-" + key, null) != null);
        // It ticks on: two seconds after the start at most 01:58 is left.
        assertTrue(waitFor(() -> countdown.getText().toString().compareTo("01:59") < 0, 2500));
    }

    @Test
    public void reopenedCampaignResumesFromItsStartAndHidesWhenRunOut() {
        String key = "resume-" + System.nanoTime();
        AppContext.instance.preferences.putString("c-local-campaign-" + key, BelsatroUtil.time().timeServerFormat(new Date(System.currentTimeMillis() - 30000)));
        Activity screen = openCampaign(key);
        TextView countdown = screen.findViewById(R.id.campaign_subtitle_view);
        assertTrue(waitFor(() -> countdown.getText().toString().matches("01:[0-2]\\d"), 1000));
        // A started campaign doesn't start again.
        screen.findViewById(R.id.button_retry).performClick();
        waitFor(() -> false, 100);
        assertTrue(countdown.getText().toString().matches("01:[0-2]\\d"));

        String over = "over-" + System.nanoTime();
        AppContext.instance.preferences.putString("c-local-campaign-" + over, BelsatroUtil.time().timeServerFormat(new Date(System.currentTimeMillis() - 180000)));
        Activity expired = openCampaign(over);
        assertEquals(View.GONE, expired.findViewById(R.id.campaign_main).getVisibility());
    }

    @Test
    public void campaignRetryShowsTheSpinner() {
        Bundle extras = new Bundle();
        extras.putString("intent_campaign_key", "summer");
        Activity screen = open("campaign", extras).get();
        waitFor(() -> screen.findViewById(R.id.button_retry) != null, 3000);
        screen.findViewById(R.id.button_retry).performClick();
        waitFor(() -> false, 200);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ProgressBar).getVisibility());
    }
}
