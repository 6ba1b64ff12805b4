/*
 * Checks that LifecycleLinearLayout takes its logTag from the log_tag attribute in the
 * AttributeSet it is built with.
 */
package app.lifecycle.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import com.belsatro.studio.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LifecycleLinearLayoutTest {

    @Test
    public void logTagComesFromTheLayoutAttribute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.log_tag, "feed_list").build();
        // An empty anonymous subclass is enough to build the layout with the activity and the
        // attributes.
        LifecycleLinearLayout layout = new LifecycleLinearLayout(activity, attrs) { };
        assertEquals("feed_list", layout.logTag);
    }
}
