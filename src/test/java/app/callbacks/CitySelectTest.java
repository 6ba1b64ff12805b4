/*
 * Drives city selection end to end against a local BackendServer. The screen is opened from a
 * select_location link. Confirming with no city must show the error. Typing a prefix must bring up
 * suggestions, and picking one fills the field and clears the error. Confirming again must put the
 * city on the signed-in user's server record and turn the view pager back to page 0.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import app.core.AppContext;
import backend.BackendServer;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.location.CitySearchView;
import com.belsatro.sdk.util.engine.ApiUtilEngine;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import testing.ScreenTestHost;

/** City selection ("select_location"): a suggestion picked and confirmed is the profile's city, here and on the server, and the screen goes back. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CitySelectTest {
    private BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = new BackendServer().start(0);
        // Set before startApp so the URL is already in place when the app starts; this is a
        // JVM-wide system property, so each test overwrites the previous test's value.
        System.setProperty(ApiUtilEngine.BASE_URL_SETTING, backend.getUrl());
        assertTrue(ScreenTestHost.startApp());
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void chosenCityIsStoredAndSentAndTheScreenGoesBack() {
        // Opened by its link (the key is not read).
        ActivityController<BelsatroScreenActivity> screen = Robolectric.buildActivity(BelsatroScreenActivity.class,
                ImageClickListener.fromUri("belsatro://select_location/profile").build(ApplicationProvider.getApplicationContext(), true)).setup();
        // The fragment is looked up only after waitFor sees it attached within 3000 ms, because
        // the lookup below ends in findFirst().get(), which throws if no CitySelectFragment is
        // present.
        assertTrue(ScreenTestHost.waitFor(() -> screen.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CitySelectFragment), 3000));
        View root = screen.get().getWindow().getDecorView();
        CitySelectFragment fragment = (CitySelectFragment) screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CitySelectFragment).findFirst().get();
        // Confirming with no city chosen shows the error and stays.
        root.findViewById(com.belsatro.sdk.R.id.skip).performClick();
        assertEquals(View.VISIBLE, fragment.errorText.getVisibility());
        CitySearchView search = fragment.citySearchView;
        search.cityInput.setText("Ams");
        assertTrue(ScreenTestHost.waitFor(() -> search.cityAdapter.getCount() > 0, 3000));
        assertTrue(search.cityInput.isPopupShowing());
        // Builds the first suggestion's row view with a throwaway parent and clicks it, which
        // makes the pick; the field then holds the full name Amsterdam instead of the typed Ams.
        search.cityAdapter.getView(0, null, new FrameLayout(screen.get())).performClick();
        assertEquals("Amsterdam", search.cityInput.getText().toString());
        assertEquals(View.GONE, fragment.errorText.getVisibility());
        root.findViewById(com.belsatro.sdk.R.id.skip).performClick();
        String userKey = AppContext.instance.userSession.getUserKey();
        assertTrue(ScreenTestHost.waitFor(() -> {
            JsonObject user = backend.find("users", "key", userKey);
            // toString gives the JSON text of the city value, so the check passes whether the city
            // is stored as a plain string or inside an object, as long as Amsterdam appears within
            // the 5000 ms.
            return user.has("city") && user.get("city").toString().contains("Amsterdam");
        }, 5000));
        // Back: the swipe-to-close screen turns to its blank first page.
        assertTrue(ScreenTestHost.waitFor(() -> screen.get().viewPager.getCurrentItem() == 0, 2000));
    }
}
