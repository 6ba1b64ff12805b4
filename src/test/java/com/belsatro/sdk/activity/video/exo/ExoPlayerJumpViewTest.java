/*
 * Checks an ExoPlayerJumpView built inside a Robolectric activity. The label must read "1 second"
 * for one and "N seconds" for more, a click must reach the public listener field, and the
 * background alpha must be 1 afterwards.
 */
package com.belsatro.sdk.activity.video.exo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExoPlayerJumpViewTest {

    @Test
    public void labelCountsSecondsAndClickReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExoPlayerJumpView jump = new ExoPlayerJumpView(activity, null);
        List<View> clicks = new ArrayList<>();
        // The listener stores every view it is given, so the test can check both how many clicks
        // arrived and which view sent them.
        jump.clickListener = clicks::add;

        jump.setJumpAmountSeconds(1);
        assertEquals("1 second", jump.jumpLabel.getText().toString());
        jump.setJumpAmountSeconds(10);
        assertEquals("10 seconds", jump.jumpLabel.getText().toString());

        // performClick goes through the view's own click handling, so this checks that the click
        // is forwarded to clickListener.
        jump.performClick();
        assertEquals(1, clicks.size());
        assertSame(jump, clicks.get(0));
        // Alpha is compared with zero tolerance, so after the click the background must be fully
        // opaque.
        assertEquals(1f, jump.background.getAlpha(), 0f);
    }
}
