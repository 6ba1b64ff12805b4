/*
 * Checks DrawerDragCallback's horizontal limits for a left drawer: positions are clamped between
 * minus the drawer's width and zero, and the drag range equals that width.
 */
package app.drawer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.Gravity;
import android.view.View;
import androidx.drawerlayout.widget.DrawerLayoutAccess.DrawerLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrawerDragCallbackTest {

    @Test
    public void leftDrawerIsHeldBetweenMinusItsWidthAndZero() {
        DrawerLayout layout = new DrawerLayout(RuntimeEnvironment.getApplication());
        View drawer = new View(layout.getContext());
        // A 300 px wide, full-height drawer with left gravity; laying it out gives it a measured
        // width of 300.
        layout.addView(drawer, new DrawerLayout.LayoutParams(300, -1, Gravity.LEFT));
        drawer.layout(0, 0, 300, 100);
        DrawerDragCallback callback = new DrawerDragCallback(layout, Gravity.LEFT);
        // -500 is clamped to -300 (fully hidden) and 40 is clamped to 0 (fully open).
        assertEquals(-300, callback.clampViewPositionHorizontal(drawer, -500, 0));
        assertEquals(0, callback.clampViewPositionHorizontal(drawer, 40, 0));
        assertEquals(300, callback.getViewHorizontalDragRange(drawer));
    }
}
