/* Part of the TouchImageView stand-in (see com.ortiz.touchview.TouchImageView): the double-tap zoom, run frame by frame. */
package j8;

import com.ortiz.touchview.TouchImageView;

/** Zooms the view to targetZoom around (focusX, focusY) over 500 ms, one step per animation frame. */
public final class f_2 implements Runnable {
    private static final long DURATION_MS = 500;

    public final TouchImageView view;
    public final float targetZoom;
    public final float focusX;
    public final float focusY;
    public final boolean stretch;
    private final float startZoom;
    private final long startTime;

    public f_2(TouchImageView view, float targetZoom, float focusX, float focusY, boolean stretch) {
        this.view = view;
        this.targetZoom = targetZoom;
        this.focusX = focusX;
        this.focusY = focusY;
        this.stretch = stretch;
        this.startZoom = view.getCurrentZoom();
        this.startTime = System.currentTimeMillis();
        TouchImageView.e(view, b_2.ANIMATE_ZOOM);
    }

    @Override
    public void run() {
        float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) DURATION_MS);
        float zoom = startZoom + (targetZoom - startZoom) * t;
        view.zoomAround(zoom / view.getCurrentZoom(), focusX, focusY);
        if (t < 1f) {
            view.postOnAnimation(this);
        } else {
            TouchImageView.e(view, b_2.NONE);
        }
    }
}
