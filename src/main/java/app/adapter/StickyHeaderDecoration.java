/*
 * Draws a sticky header over a BelsatroStickyHeaderFrame's list. When the top visible adapter
 * position changes, it finds the nearest header row at or above it and moves that header's View
 * into the frame. On every draw it pushes the sticky view up as the next header row approaches. It
 * shares the frame's state across calls: lastPosition, stickyPosition, stickyView, stickyScreenY
 * and the location buffer.
 */
package app.adapter;


import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.util.adapter.BelsatroStickyHeaderFrame;
import com.belsatro.sdk.util.engine.BelsatroUtil;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public final BelsatroStickyHeaderFrame frame;
    public StickyHeaderDecoration(BelsatroStickyHeaderFrame frame) {
        this.frame = frame;
    }

    @Override public final void
    getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, recyclerView, state);
    }

    @Override public final void onDraw(Canvas c, RecyclerView parent) {

        BelsatroStickyHeaderFrame frame = this.frame;

        // Child 0 is the topmost attached child, so its adapter position is the row currently at
        // the top.
        View topView = frame.recyclerView.getChildAt(0);
        RecyclerView.ViewHolder topHolder = topView != null ? frame.recyclerView.getChildViewHolder(topView) : null;

        // Stays -1 when no child is attached, in which case the header search loop is skipped.
        int topPosition = -1;
        if (topHolder != null) {
            topPosition = topHolder.getAdapterPosition();
        }

        // The header search and move happen only when the top position differs from the previous
        // draw.
        if (frame.lastPosition != topPosition) {

            // find nearest sticky header
            AdapterItem sticky = null;
            for (int i = topPosition; i >= 0; i--) {
                AdapterItem item = frame.adapter.items.get(i);
                if (item.header) {
                    sticky = item;
                    break;
                }
            }

            // indexOf(null) gives -1 when no header row lies above the top.
            int pos = frame.adapter.items.indexOf(sticky);

            // existing header
            View header = sticky != null ? frame.adapter.viewsById.get(sticky.id) : null;
            // The current sticky header is released when the found header is a different View,
            // compared by hashCode as in the adapter's row ids, or when the sticky row's position
            // no longer matches.
            if (header != null && frame.stickyView != null && header.hashCode() != frame.stickyView.hashCode()) {
                // unstick
                frame.unstickHeader(frame.stickyPosition);
            } else if (frame.stickyPosition >= 0 && frame.stickyPosition != pos) {
                // unstick
                frame.unstickHeader(frame.stickyPosition);
            }

            if (sticky != null && (frame.stickyPosition != pos && pos >= 0)) {
                if (header != null) {
                    // add view
                    int height = BelsatroUtil.view().getViewHeight(header);
                    ViewGroup parentView = (ViewGroup) header.getParent();
                    // A header already inside the frame is only refreshed, not moved again.
                    if (parentView != null && parentView.equals(frame)) {
                        frame.refreshSticky();
                    } else {
                        if (parentView != null) {
                            parentView.removeView(header);
                        }
                        // The former parent, which may be null, is given the header's measured
                        // height through BelsatroUtil before the header becomes the frame's
                        // topmost child.
                        BelsatroUtil.view(parentView).setViewHeight(height);
                        frame.addView(header, frame.getChildCount());
                        frame.stickyView = header;
                        frame.stickyPosition = pos;
                        frame.refreshSticky();
                    }
                }

                // draw existing or recently added header
                if (frame.stickyView != null && frame.lastPosition < topPosition) {
                    c.save();
                    c.translate(0, 0);
                    frame.stickyView.draw(c);
                    c.restore();
                }
            }

        }

        // Recorded on every draw, so the header search above runs again only after the top row
        // changes.
        frame.lastPosition = topPosition;

        // Starts at the second child. getItemAt wraps its index, so topPosition + i always finds a
        // row on a non-empty list.
        for (int i = 1; i < frame.recyclerView.getChildCount(); i++) {
            int index = topPosition + i;
            AdapterItem item = frame.adapter.getItemAt(index);
            View nextChild = frame.recyclerView.getChildAt(i);

            if (frame.stickyView != null && item.header) {
                int h = frame.stickyView.getMeasuredHeight();

                nextChild.getLocationOnScreen(frame.location);

                // A header row more than the sticky view's height below the sticky top does not
                // overlap it, so the sticky view is reset and the loop continues.
                if ((frame.location[1] - frame.stickyScreenY) > h) {
                    if (frame.stickyView != null && frame.stickyView.getTranslationY() != 0) {
                        frame.stickyView.setTranslationY(0f);
                    }
                    continue;
                }

                if (frame.stickyView == null) {
                    return;
                }

                int height = BelsatroUtil.view().getViewHeight(frame.stickyView);

                nextChild.getLocationOnScreen(frame.location);
                int nextChildOffset = frame.location[1] - frame.stickyScreenY;

                // push the sticky header up by the next header
                if (nextChildOffset <= height) {
                    float translationY = -Math.abs((height - nextChildOffset));
                    frame.stickyView.setTranslationY(translationY);
                    return;
                }
                frame.stickyView.setTranslationY(0f);
                return;
            } else if (frame.stickyView != null && frame.stickyView.getTranslationY() != 0) {
                frame.stickyView.setTranslationY(0f);
            }

        }

    }

}
