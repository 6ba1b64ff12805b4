/*
 * Checks that WindowInsetsBuilderCompat carries stable insets and per-type insets into the built
 * WindowInsets, and that the indexed builder places index 1 on the status bars.
 */
package app.insets;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.WindowInsets;
import androidx.core.graphics.Insets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WindowInsetsBuilderCompatTest {

    @Test
    public void buildsInsetsSetDirectlyAndByType() {
        WindowInsetsBuilderCompat builder = new WindowInsetsBuilderCompat();
        builder.setStableInsets(Insets.of(1, 2, 3, 4));
        // Index 1 sets the top and index 2 sets the bottom; the later assert shows that the two
        // merge into one system window inset.
        builder.setInsets(1, Insets.of(0, 5, 0, 0));
        builder.setInsets(2, Insets.of(0, 0, 0, 7));
        WindowInsets built = builder.build().getWindowInsets();
        assertEquals(android.graphics.Insets.of(1, 2, 3, 4), built.getStableInsets());
        // Status and navigation bars together are the system window insets.
        assertEquals(android.graphics.Insets.of(0, 5, 0, 7), built.getSystemWindowInsets());

        IndexedInsetsBuilderCompat indexed = new IndexedInsetsBuilderCompat();
        indexed.setInsets(1, Insets.of(0, 10, 0, 0));
        // Index 1 of the indexed builder lands on the status bars' top edge.
        assertEquals(10, indexed.build().getWindowInsets().getInsets(WindowInsets.Type.statusBars()).top);
    }
}
