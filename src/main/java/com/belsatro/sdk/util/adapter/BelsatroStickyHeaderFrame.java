/*
 * FrameLayout that wraps a RecyclerView and pins a list item's header view in place while the list
 * scrolls. On its first layout it finds the first RecyclerView child. If that child's adapter is
 * an AdvancedAbstractAdapter, it fixes the header height, installs a change listener and attaches
 * its StickyHeaderDecoration. Every layout records the frame's screen Y. stickyView and
 * stickyPosition track the header that is currently pinned, and unstickHeader hands it back to its
 * list item or detaches it, then restores any saved background colour. setEnabled attaches or
 * removes the decoration.
 */
package com.belsatro.sdk.util.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.adapter.AdvancedAbstractAdapter;
import app.adapter.StickyHeaderDecoration;
import app.adapter.StickyHeaderRunnable;

import app.log.Logger2;

import emoji.compat.DispatchRunnable;

import app.model.ResourcePool;

/**
 * Container of recyclerview of base adapter.
 */

public class BelsatroStickyHeaderFrame extends FrameLayout {
    private static final String TAG = "C-StickyHeaderFrame";

    public static final int DEFAULT_POSITION = 0;
    /**
     * Reused buffer for getLocationOnScreen, so no array is allocated on each layout; index 1
     * holds Y.
     */
    public final int[] location = new int[2];

    /**
     * Screen Y of this frame's top, refreshed on every onLayout.
     */
    public int stickyScreenY;
    public View stickyView;
    /**
     * Adapter position of the pinned header; -1 means none is pinned.
     */
    public int stickyPosition = -1;
    public int lastPosition = -1;
    /**
     * Background colour to restore when the header is unpinned; unstickHeader clears it after
     * applying it.
     */
    public Integer stickyBackgroundColor = null;
    /**
     * Set through setStickyHeaderBackgroundOverride; refreshSticky does nothing while it is null.
     */
    public Integer backgroundOverride = null;
    /**
     * One decoration instance is used so that remove-then-add never leaves two copies attached.
     */
    public final StickyHeaderDecoration scrollListener = new StickyHeaderDecoration(this);

    /**
     * Null until the first onLayout finds it.
     */
    public RecyclerView recyclerView;
    public AdvancedAbstractAdapter adapter;


    public BelsatroStickyHeaderFrame(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
    }

    /**
     * Schedules a header refresh when a background override is set and the sticky view is not offset.
     */
    public final void refreshSticky() {
        // Only a header that is not shifted (translation 0) gets the delayed 50 ms refresh.
        if (backgroundOverride != null && stickyView != null && stickyView.getTranslationY() == 0) {
            ResourcePool.postDelayed(new StickyHeaderRunnable(this, 1), 50L);
        }
    }

    /**
     * Relocates sticky view to it's own list item, or detaches it when that item is not shown.
     */
    public final void unstickHeader(final int position) {
        // Acts only for the currently pinned position; other positions, or no pinned view, return
        // at once.
        if (position != stickyPosition || stickyView == null) {
            return;
        }
        boolean found = false;
        // Only attached children are scanned, so an item that is scrolled off screen is not found.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            int viewPosition = holder != null ? holder.getAdapterPosition() : RecyclerView.NO_POSITION;

            if (viewPosition == position) {
                // A local copy is captured because stickyView is set to null below, before the
                // posted runnable runs.
                final View finalStickyView = stickyView;
                final ViewGroup itemView = (ViewGroup) view;
                // Only an item with the adapter_contest_content id gets the header back, through a
                // runnable posted on that item; any other item just has the header detached.
                if (itemView != null && itemView.getId() == R.id.adapter_contest_content) {
                    itemView.post(new DispatchRunnable(this, finalStickyView, itemView, 19));
                } else {
                    ViewGroup parent = ((ViewGroup) finalStickyView.getParent());
                    if (parent != null) {
                        parent.removeView(finalStickyView);
                    }
                }
                found = true;
                break;
            }
        }

        // The item is not on screen, so the header is detached from whatever parent holds it.
        if (!found) {
            ViewGroup parent = ((ViewGroup) stickyView.getParent());
            if (parent != null) {
                parent.removeView(stickyView);
            }
        }

        if (stickyBackgroundColor != null) {
            // Puts back the colour saved while the header was pinned, then clears it so it is not
            // applied twice.
            BelsatroUtil.view(stickyView).changeViewBackgroundColor(true, 0, stickyBackgroundColor);
            stickyBackgroundColor = null;
        }

        // Resetting both fields lets the next pin start fresh and makes repeat calls for this
        // position return early.
        stickyView = null;
        stickyPosition = -1;

        Logger2.info(TAG, "[%d] unStickHeader", position);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The search runs only once; after a RecyclerView is found, later layouts skip it even if
        // its adapter changes.
        if (recyclerView == null) {
            for (int i = 0; i < this.getChildCount(); i++) {
                final View v = this.getChildAt(i);
                if (v instanceof RecyclerView) {
                    recyclerView = (RecyclerView) v;

                    if (recyclerView == null) {
                        break;
                    }

                    final RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // Any other adapter type leaves the list without the decoration, and because
                    // recyclerView is already set, the search is not retried.
                    if (adapter instanceof AdvancedAbstractAdapter) {
                        this.adapter = (AdvancedAbstractAdapter) adapter;

                        if (recyclerView != null && this.adapter != null) {
                            this.adapter.fixedHeaderHeight = true;
                            this.adapter.changeListener = new StickyHeaderRunnable(this, 0);

                            // Removing first keeps a single copy if the decoration was already
                            // attached, for example by setEnabled.
                            recyclerView.removeItemDecoration(scrollListener);
                            recyclerView.addItemDecoration(scrollListener);
                        }
                    }

                    // Stops at the first RecyclerView child.
                    break;
                }
            }
        }

        // Recomputed on every layout because the frame can move on screen.
        this.getLocationOnScreen(location);
        stickyScreenY = location[1];
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Before the first layout there is no list; onLayout later attaches the decoration
        // whatever the enabled state is.
        if (recyclerView == null) {
            return;
        }

        if (enabled) {
            // Removing before adding prevents duplicates when enabled is set more than once.
            recyclerView.removeItemDecoration(scrollListener);
            recyclerView.addItemDecoration(scrollListener);
        }
        else {
            recyclerView.removeItemDecoration(scrollListener);
        }
    }

    public void setStickyHeaderBackgroundOverride(Integer color) {
        this.backgroundOverride = color;
    }
}
