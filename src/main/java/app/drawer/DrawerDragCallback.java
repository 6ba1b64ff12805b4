/*
 * Drag-helper callback that lets the user drag one drawer of a DrawerLayout. tryCaptureView admits
 * only a child matching edgeGravity, and the clamp methods keep that child within its edge's range
 * and at its current top. onViewPositionChanged turns the child's left position into a visible
 * fraction that it passes to the layout, and onViewReleased picks an open or closed target for
 * dragStateListener to settle to. dragStateListener must be set before edge drags, state changes
 * or releases arrive, since those paths dereference it.
 */
package app.drawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayoutAccess.DrawerLayout;

import app.drag.DragStateListener;
import app.ticker.Ticker;
import app.video.player.DragCallback;

public final class DrawerDragCallback extends DragCallback {
    public DragStateListener dragStateListener;
    public final int edgeGravity;
    public final DrawerLayout drawerLayout;
    /**
     * Runnable posted from peekDrawer; it is created once, so each post reuses the same instance.
     */
    public final Ticker peekRunnable;

    public DrawerDragCallback(DrawerLayout drawerLayout, int edgeGravity) {
        this.drawerLayout = drawerLayout;
        this.peekRunnable = new Ticker(this, 7);
        this.edgeGravity = edgeGravity;
    }

    @Override
    public final int clampViewPositionHorizontal(View drawerView, int left) {
        // For gravity 3, left stays between -width and 0; for example, width 300 clamps left 50 to
        // 0 and left -400 to -300.
        if (this.drawerLayout.b(drawerView, 3)) {
            return Math.max(-drawerView.getWidth(), Math.min(left, 0));
        }
        // On the other edge, left stays between layoutWidth - drawerWidth and layoutWidth; a 1080
        // layout and a 300 drawer give 780 to 1080.
        int width = this.drawerLayout.getWidth();
        return Math.max(width - drawerView.getWidth(), Math.min(left, width));
    }

    @Override
    public final int clampViewPositionVertical(View drawerView, int top) {
        // Returning the current top forbids vertical movement.
        return drawerView.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View drawerView) {
        // The range is non-zero only for children that pass DrawerLayout.q.
        if (DrawerLayout.q(drawerView)) {
            return drawerView.getWidth();
        }
        return 0;
    }

    @Override
    public final void onEdgeDragStarted(int edgeFlags, int pointerId) {
        View edgeDrawer;
        // Bit 1 of edgeFlags selects the gravity-3 drawer, and any other edge looks up gravity 5;
        // capture happens only when that drawer exists and j returns 0 for it.
        if ((edgeFlags & 1) == 1) {
            edgeDrawer = this.drawerLayout.f(3);
        } else {
            edgeDrawer = this.drawerLayout.f(5);
        }
        if (edgeDrawer != null && this.drawerLayout.j(edgeDrawer) == 0) {
            this.dragStateListener.captureChildView(edgeDrawer, pointerId);
        }
    }

    @Override
    public final void peekDrawer() {
        this.drawerLayout.postDelayed(this.peekRunnable, 160L);
    }

    @Override
    public final void onViewCaptured(View capturedChild, int activePointerId) {
        this.drawerLayout.setPeeking(capturedChild, false);
        // Gravities 3 and 5 are treated as opposites: 3 maps to 5, and any other edgeGravity maps
        // to 3.
        int otherGravity = this.edgeGravity == 3 ? 5 : 3;
        View otherDrawer = this.drawerLayout.f(otherGravity);
        if (otherDrawer != null) {
            this.drawerLayout.d(otherDrawer);
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        // Forwards the new state together with the view currently held by dragStateListener.
        this.drawerLayout.y(this.dragStateListener.capturedView, state);
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top) {
        float width = changedView.getWidth();
        DrawerLayout drawerLayout = this.drawerLayout;
        // Offset is the visible fraction: for gravity 3, width 300 and left -150 give
        // (300-150)/300 = 0.5; on the other edge, layout 1080 and left 930 give (1080-930)/300 =
        // 0.5.
        float offset = drawerLayout.b(changedView, 3) ? (width + left) / width : (drawerLayout.getWidth() - left) / width;
        drawerLayout.v(changedView, offset);
        // A drawer at offset 0 becomes INVISIBLE while it is fully off its edge.
        changedView.setVisibility(offset == 0.0f ? View.INVISIBLE : View.VISIBLE);
        drawerLayout.invalidate();
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        int left;
        DrawerLayout drawerLayout = this.drawerLayout;
        float offset = drawerLayout.getOnScreen(releasedChild);
        int childWidth = releasedChild.getWidth();
        if (drawerLayout.b(releasedChild, 3)) {
            // A positive fling, or no fling with getOnScreen above 0.5, settles the gravity-3
            // drawer at 0; anything else settles it at -childWidth.
            if (xvel > 0.0f || (xvel == 0.0f && offset > 0.5f)) {
                left = 0;
            } else {
                left = -childWidth;
            }
        } else {
            int width = drawerLayout.getWidth();
            // Mirrored for the other edge: a negative fling, or more than half shown, settles at
            // layoutWidth - childWidth and otherwise at layoutWidth; for example, 1080 and 300
            // give 780 or 1080.
            if (xvel < 0.0f || (xvel == 0.0f && offset > 0.5f)) {
                width -= childWidth;
            }
            left = width;
        }
        // The top is kept, so the settle moves only horizontally; invalidate then requests a
        // redraw.
        this.dragStateListener.settleCapturedViewAt(left, releasedChild.getTop());
        drawerLayout.invalidate();
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        DrawerLayout drawerLayout = this.drawerLayout;
        // Capture needs all three checks: q passes, the child matches edgeGravity, and j returns
        // 0.
        return DrawerLayout.q(child) && drawerLayout.b(child, this.edgeGravity) && drawerLayout.j(child) == 0;
    }
}
