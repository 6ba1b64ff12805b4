/*
 * A gesture listener whose every override switches on mode. Modes without a branch fall back to
 * SimpleOnGestureListener defaults. The stored view is cast to the mode's view type inside each
 * branch, so pairing a mode with the wrong view fails with a ClassCastException.
 */
package app.contest2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;
import com.ortiz.touchview.TouchImageView;

// Mode 0 handles taps on a BelsatroRatingBar, mode 1 handles gestures on a TouchImageView.
public final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int mode;
    public final View view;
    public TouchGestureListener(View parent, int mode) {
        this.mode = mode;
        this.view = parent;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Mode 0 returns true on down, because GestureDetector delivers later events such as
        // onSingleTapUp only after down is consumed.
        switch (this.mode) {
            case 0: {
                return true;
            }
        }
        return super.onDown(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (this.mode) {
            case 1: {
                // Mode 1 turns a long press into the image view's long click.
                s6.p_2.r(e, "e");
                ((TouchImageView) this.view).performLongClick();
                return;
            }
        }
        super.onLongPress(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        switch (this.mode) {
            case 1: {
                s6.p_2.r(e, "e");
                TouchImageView imgView = (TouchImageView)this.view;
                // When w is false, double tap does nothing and is not consumed.
                if (!imgView.w) {
                    return false;
                }
                boolean consumed = false;
                // The optional listener f0 gets the tap first. Its return value is replaced with
                // true if a zoom animation is posted.
                if (imgView.f0 != null) {
                    consumed = imgView.f0.onDoubleTap(e);
                }
                if (imgView.C == j8.b_2.NONE) {
                    // With E 1.0, H 3.0 and no double-tap scale set, a zoom of 1.0 animates to 3.0
                    // and any other zoom animates back to 1.0. The animation is centred on the tap
                    // point.
                    float targetZoom = imgView.getDoubleTapScale() == 0.0f ? imgView.H : imgView.getDoubleTapScale();
                    if (imgView.getCurrentZoom() != imgView.E) {
                        targetZoom = imgView.E;
                    }
                    imgView.postOnAnimation((Runnable)new j8.f_2(imgView, targetZoom, e.getX(), e.getY(), false));
                    consumed = true;
                }
                return consumed;
            }
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        switch (this.mode) {
            case 1: {
                s6.p_2.r(e, "e");
                // Mode 1 only forwards the event to f0 and returns false when no listener is set.
                GestureDetector.OnDoubleTapListener doubleTapListener = ((TouchImageView)this.view).f0;
                boolean consumed = false;
                if (doubleTapListener != null) {
                    consumed = doubleTapListener.onDoubleTapEvent(e);
                }
                return consumed;
            }
        }
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (this.mode) {
            case 0: {
                // The tap is always consumed, even when the rating bar has no click listener.
                BelsatroRatingBar ratingBar = (BelsatroRatingBar)this.view;
                View.OnClickListener clickListener = ratingBar.clickListener;
                if (clickListener != null) {
                    clickListener.onClick((View)ratingBar);
                }
                return true;
            }
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (this.mode) {
            case 1: {
                s6.p_2.r(e2, "e2");
                TouchImageView imgView = (TouchImageView)this.view;
                // An earlier fling is reset to state NONE and its OverScroller is force-finished,
                // so two flings never animate at once.
                if (imgView.M != null) {
                    TouchImageView.e((TouchImageView)imgView.M.e, j8.b_2.NONE);
                    ((OverScroller) ((U7.q_2)imgView.M.d).a).forceFinished(true);
                }
                // Velocities are truncated to int before the new fling runnable is created and
                // posted.
                imgView.M = new s.d_2(imgView, (int)velocityX, (int)velocityY);
                imgView.postOnAnimation((Runnable)imgView.M);
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        switch (this.mode) {
            case 1: {
                s6.p_2.r(e, "e");
                TouchImageView imgView = (TouchImageView)this.view;
                // When f0 is set it alone decides the result, and performClick is skipped.
                if (imgView.f0 != null) {
                    boolean consumed = imgView.f0.onSingleTapConfirmed(e);
                    return consumed;
                }
                return imgView.performClick();
            }
        }
        return super.onSingleTapConfirmed(e);
    }
}
