/*
 * Checks that the drawer's accessibility bridge reports the container under the androidx
 * DrawerLayout class name and marks it as not focusable.
 */
package app.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.accessibility.AccessibilityNodeInfo;
import androidx.drawerlayout.widget.DrawerLayoutAccess.DrawerLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrawerAccessibilityDelegateTest {

    @Test
    public void containerIsReportedAsAnUnfocusableDrawerLayout() {
        DrawerLayout layout = new DrawerLayout(RuntimeEnvironment.getApplication());
        // The view is made focusable first, so the final assertion shows the delegate clears the
        // flag rather than relying on the default.
        layout.setFocusable(true);
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
        // The bridge is called directly with a fresh node info, without attaching the delegate to
        // a window.
        new DrawerAccessibilityDelegate(layout).bridge.onInitializeAccessibilityNodeInfo(layout, info);
        assertEquals("androidx.drawerlayout.widget.DrawerLayout", info.getClassName());
        assertFalse(info.isFocusable());
    }
}
