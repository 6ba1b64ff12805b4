/*
 * Robolectric test checking two things: installing the splash helper on a started activity makes
 * the helper's listener the decor view's hierarchy-change listener, and adding a plain child view
 * leaves that listener in place.
 */
package R;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashScreenHelperTest {

    @Test
    public void installWatchesTheDecorViewUntilASplashViewComes() {
        // setup takes the activity through create, start and resume, so its window and decor view
        // exist.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashScreenHelper helper = new SplashScreenHelper(activity);
        helper.install();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // ViewGroup keeps this listener in a private field, so the test reads it by reflection.
        assertSame(helper.a_splashViewListener, ReflectionHelpers.getField(decor, "mOnHierarchyChangeListener"));

        // Other children leave the listener in place.
        decor.addView(new View(activity));
        assertSame(helper.a_splashViewListener, ReflectionHelpers.getField(decor, "mOnHierarchyChangeListener"));
    }
}
