/*
 * Checks that the WindowCompat helpers take effect on platform objects. Insets set through its
 * builder helpers come back from the built WindowInsets, its contrast calls turn on both of the
 * window's contrast flags, and its accessibility timeout lookup returns 5000 when 5000 is passed
 * in.
 */
package R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WindowCompatTest {

    @Test
    public void insetsContrastAndTimeoutGoToThePlatform() {
        // The builder is seeded from insets whose stable insets are 1 on every side, and none of
        // the setters below touch them, so the stable-insets assertion shows that the seed's
        // values carry over into the built insets.
        WindowInsets.Builder builder = WindowCompat.createInsetsBuilder(new WindowInsets.Builder().setStableInsets(Insets.of(1, 1, 1, 1)).build());
        WindowCompat.setSystemWindowInsets(builder, Insets.of(0, 24, 0, 48));
        WindowCompat.setSystemGestureInsets(builder, Insets.of(8, 0, 8, 0));
        WindowCompat.setTappableInsets(builder, Insets.of(0, 0, 0, 40));
        WindowInsets insets = builder.build();
        assertEquals(Insets.of(1, 1, 1, 1), insets.getStableInsets());
        assertEquals(Insets.of(0, 24, 0, 48), insets.getSystemWindowInsets());
        assertEquals(Insets.of(8, 0, 8, 0), insets.getSystemGestureInsets());
        assertEquals(Insets.of(0, 0, 0, 40), insets.getTappableElementInsets());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowCompat.enforceStatusBarContrast(activity.getWindow());
        WindowCompat.enforceNavigationBarContrast(activity.getWindow());
        assertTrue(activity.getWindow().isStatusBarContrastEnforced() && activity.getWindow().isNavigationBarContrastEnforced());
        // The manager comes from the Robolectric activity, and 5000 is both the value passed in
        // and the value expected back.
        assertEquals(5000, WindowCompat.getAccessibilityTimeout(activity.getSystemService(AccessibilityManager.class), 5000));
    }
}
