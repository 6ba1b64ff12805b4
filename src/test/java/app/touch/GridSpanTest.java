/*
 * Checks that a span's cached start and end come from the edges of its views, and that an empty
 * span hands back the value it is given.
 */
package app.touch;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridAccess.StaggeredGridLayoutManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridSpanTest {

    @Test
    public void spanLinesAreItsFirstViewsTopAndLastViewsBottom() {
        GridSpan span = new GridSpan(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL), 0);
        assertEquals(7, span.getCachedEnd(7));
        // Tops of 10 and 70 give two 50-pixel views, one from 10 to 60 and one from 70 to 120.
        for (int top = 10; top < 130; top += 60) {
            View view = new View(RuntimeEnvironment.getApplication());
            view.setLayoutParams(new SpanLayoutParams(new RecyclerView.LayoutParams(100, 50)));
            view.layout(0, top, 100, top + 50);
            span.views.add(view);
        }
        assertEquals(10, span.getCachedStart(0));
        // 120 is the second view's bottom; once views are present, the 0 passed in is not what
        // comes back.
        assertEquals(120, span.getCachedEnd(0));
    }
}
