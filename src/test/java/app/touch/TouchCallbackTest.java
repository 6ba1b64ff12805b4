/*
 * Checks the conversion between relative START and absolute LEFT or RIGHT under each layout
 * direction. It also checks the signed scroll step that computeScrollDuration derives from view
 * size, overflow and elapsed time.
 */
package app.touch;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TouchCallbackTest {

    @Test
    public void directionsTurnAbsoluteAndBackAndScrollSpeedsUpOverTime() {
        // START (0x10) is LEFT (0x04) left to right and RIGHT (0x08) right to left.
        assertEquals(0x04, TouchCallback.convertToAbsoluteDirection(0x10, View.LAYOUT_DIRECTION_LTR));
        assertEquals(0x08, TouchCallback.convertToAbsoluteDirection(0x10, View.LAYOUT_DIRECTION_RTL));
        // The reverse conversion turns RIGHT under right-to-left back into START.
        assertEquals(0x10, TouchCallback.convertToRelativeDirection(0x08, View.LAYOUT_DIRECTION_RTL));

        // A callback with no movement flags and an empty swipe handler is enough to call
        // computeScrollDuration.
        TouchCallback callback = new TouchCallback() {
            @Override
            public int getMovementFlags(RecyclerView.ViewHolder viewHolder) {
                return 0;
            }

            @Override
            public void onSwiped(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            }
        };
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        // Half the view out of bounds after 2 s or more scrolls at 0.97 of the 20dp maximum.
        assertEquals(19, callback.computeScrollDuration(recyclerView, 100, 50, 3000));
        // A negative overflow gives the same step negated, so the sign carries the scroll
        // direction.
        assertEquals(-19, callback.computeScrollDuration(recyclerView, 100, -50, 3000));
        // After only 10 ms the step is 1, not 0, so the scroll still moves.
        assertEquals(1, callback.computeScrollDuration(recyclerView, 100, 50, 10));
    }
}
