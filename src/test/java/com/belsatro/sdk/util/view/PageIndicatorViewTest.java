/*
 * Builds a PageIndicatorView with no layout and checks that setPageCount keeps one RadioButton per
 * page, both as child views and in the buttons list, with the selected page checked.
 */
package com.belsatro.sdk.util.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.RadioButton;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageIndicatorViewTest {

    @Test
    public void pageCountAddsAndRemovesDotsAndKeepsTheSelectedPageChecked() {
        PageIndicatorView view = new PageIndicatorView(RuntimeEnvironment.getApplication(), null);
        // The selection is set before any dots exist, so setPageCount must apply it when it adds
        // them.
        view.selectedPage = 1;
        view.setPageCount(3);
        assertEquals(3, view.getChildCount());
        assertTrue(((RadioButton) view.getChildAt(1)).isChecked());

        // Shrinking from 3 pages to 1 must remove the two extra dots from both the view and the
        // list.
        view.setPageCount(1);
        assertEquals(1, view.getChildCount());
        assertEquals(1, view.buttons.size());
    }
}
