/*
 * Stand-in for TouchImageView (com.ortiz.touchview), which no registry serves here: an ImageView
 * that fits its image and lets the user zoom (pinch, double tap) and pan it when zoomed.
 */
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private float currentZoom = 1f;
    /** The library's gesture code reads these under its own names: E min zoom, H max zoom, w zoom enabled. */
    public float E = 1f;
    public float H = 3f;
    private float doubleTapScale = 0f;
    public boolean w = true;
    /** What the image is doing now (idle, a fling, an animated zoom). */
    public j8.b_2 C = j8.b_2.NONE;
    /** The running fling, if any. */
    public s.d_2 M;
    /** Offset of the zoomed image's centre from the view's centre, in view pixels. */
    private float panX;
    private float panY;
    private float lastX;
    private float lastY;
    /** The outside double-tap listener. */
    public GestureDetector.OnDoubleTapListener f0;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        setClickable(true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return f0 != null ? f0.onSingleTapConfirmed(e) : performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                boolean consumed = f0 != null && f0.onDoubleTap(e);
                if (!w) {
                    return consumed;
                }
                float target = currentZoom != E ? E : (doubleTapScale == 0f ? H : doubleTapScale);
                zoomAround(target / currentZoom, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return f0 != null && f0.onDoubleTapEvent(e);
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (w) {
                    zoomAround(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public boolean isZoomed() {
        return currentZoom != 1f;
    }

    public void setZoom(float scale) {
        currentZoom = clamp(scale, E, H);
        panX = 0;
        panY = 0;
        applyMatrix();
    }

    public void resetZoom() {
        setZoom(1f);
    }

    public boolean isZoomEnabled() {
        return w;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.w = zoomEnabled;
    }

    public float getMinZoom() {
        return E;
    }

    public void setMinZoom(float minZoom) {
        this.E = minZoom;
        setZoom(currentZoom);
    }

    public float getMaxZoom() {
        return H;
    }

    public void setMaxZoom(float maxZoom) {
        this.H = maxZoom;
        setZoom(currentZoom);
    }

    /** The zoom a double tap goes to; 0 means the maximum zoom. */
    public float getDoubleTapScale() {
        return doubleTapScale;
    }

    public void setDoubleTapScale(float doubleTapScale) {
        this.doubleTapScale = doubleTapScale;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        this.f0 = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        currentZoom = 1f;
        panX = 0;
        panY = 0;
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && isZoomed()) {
                    panX += event.getX() - lastX;
                    panY += event.getY() - lastY;
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // The parent may take the gesture (e.g. a pager swipe) only while the image isn't zoomed.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(isZoomed());
        }
        return true;
    }

    /** Sets what the image is doing (the library's static e). */
    public static void e(TouchImageView view, j8.b_2 state) {
        view.C = state;
    }

    /** Moves the zoomed image by the given pixels (kept inside its edges). */
    public void panBy(float dx, float dy) {
        panX += dx;
        panY += dy;
        applyMatrix();
    }

    /** Zooms by factor, keeping the point under (focusX, focusY) in place. */
    public void zoomAround(float factor, float focusX, float focusY) {
        float newZoom = clamp(currentZoom * factor, E, H);
        float applied = newZoom / currentZoom;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Keep the point under the focus where it is.
        panX = (panX + centerX - focusX) * applied + focusX - centerX;
        panY = (panY + centerY - focusY) * applied + focusY - centerY;
        currentZoom = newZoom;
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight) * currentZoom;
        float shownWidth = imageWidth * scale;
        float shownHeight = imageHeight * scale;
        // The image may not be panned past its edges; a side smaller than the view stays centred.
        float maxPanX = Math.max(0, (shownWidth - viewWidth) / 2f);
        float maxPanY = Math.max(0, (shownHeight - viewHeight) / 2f);
        panX = clamp(panX, -maxPanX, maxPanX);
        panY = clamp(panY, -maxPanY, maxPanY);
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate((viewWidth - shownWidth) / 2f + panX, (viewHeight - shownHeight) / 2f + panY);
        setImageMatrix(drawMatrix);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
