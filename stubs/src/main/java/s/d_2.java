/* Part of the TouchImageView stand-in (see com.ortiz.touchview.TouchImageView): a fling of the zoomed image, run frame by frame. */
package s;

import android.widget.OverScroller;

import com.ortiz.touchview.TouchImageView;

import j8.b_2;

/** Pans the view (e) with the fling's velocity until its scroller (d) stops. */
public final class d_2 implements Runnable {
    public final TouchImageView e;
    public final U7.q_2 d;
    private int lastX;
    private int lastY;

    public d_2(TouchImageView view, int velocityX, int velocityY) {
        this.e = view;
        this.d = new U7.q_2(view.getContext());
        TouchImageView.e(view, b_2.FLING);
        d.a.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public void run() {
        OverScroller scroller = d.a;
        if (e.C != b_2.FLING || scroller.isFinished() || !scroller.computeScrollOffset()) {
            scroller.forceFinished(true);
            if (e.C == b_2.FLING) {
                TouchImageView.e(e, b_2.NONE);
            }
            return;
        }
        int x = scroller.getCurrX();
        int y = scroller.getCurrY();
        e.panBy(x - lastX, y - lastY);
        lastX = x;
        lastY = y;
        e.postOnAnimation(this);
    }
}
