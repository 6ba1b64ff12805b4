/*
 * Checks that DrawerInsetsListener stores the insets in the DrawerLayout's private mLastInsets
 * field and returns them with the top inset consumed. It also checks that the layout draws when
 * there is a top inset and stops drawing when the insets are empty.
 */
package app.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Insets;
import android.view.WindowInsets;
import androidx.drawerlayout.widget.DrawerLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrawerInsetsListenerTest {

    @Test
    public void drawerKeepsAndConsumesTheInsetsAndDrawsBehindATopInset() {
        DrawerLayout drawer = new DrawerLayout(RuntimeEnvironment.getApplication());
        // A 24 px top system inset, as from a status bar.
        WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build();
        WindowInsets left = new DrawerInsetsListener().onApplyWindowInsets(drawer, insets);
        // Read by reflection because the field is private; the assertion requires the same
        // instance, not a copy.
        assertSame(insets, ReflectionHelpers.getField(drawer, "mLastInsets"));
        assertFalse(drawer.willNotDraw());
        // The returned insets report a top of 0, so they reach children already consumed.
        assertEquals(0, left.getSystemWindowInsetTop());

        // Empty insets have no top inset, so the layout is set back to willNotDraw.
        new DrawerInsetsListener().onApplyWindowInsets(drawer, new WindowInsets.Builder().build());
        assertTrue(drawer.willNotDraw());
    }
}
