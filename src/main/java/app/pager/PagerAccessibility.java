package app.pager;

import androidx.viewpager2.widget.ViewPager2;

/** The page-aware accessibility actions of one ViewPager2. */
public class PagerAccessibility {
    public final ViewPager2 pager;

    public PagerAccessibility(ViewPager2 pager) {
        this.pager = pager;
    }
}
