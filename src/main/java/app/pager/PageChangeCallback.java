package app.pager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.consent.ConsentFragment;

/** Page changes by kind: 2 switches the consent screen between its first page and the detail pages. */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final Object target;
    public final int kind;

    public PageChangeCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        if (kind != 2) {
            throw new IllegalStateException("PageChangeCallback kind " + kind);
        }
        ConsentFragment fragment = (ConsentFragment) target;
        // The first page offers accept, reject and manage; the detail pages save the choices made.
        boolean first = position == 0;
        boolean hasDetails = fragment.pagerAdapter.getItemCount() > 1;
        fragment.manageButton.setVisibility(first && hasDetails ? View.VISIBLE : View.GONE);
        fragment.saveButton.setVisibility(first ? View.GONE : View.VISIBLE);
        fragment.updateLabels();
    }
}
