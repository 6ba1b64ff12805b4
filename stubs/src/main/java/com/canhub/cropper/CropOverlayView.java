/*
 * Stand-in for the CanHub cropper's overlay (com.canhub.cropper), which no registry serves here:
 * draws the crop window over the image and lets the user move it or drag its corners.
 */
package com.canhub.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropOverlayView extends View {
    /** The crop window and the image's bounds, both in this view's pixels. */
    private final RectF window = new RectF();
    private final RectF bounds = new RectF();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shade = new Paint();
    private final float touchRadius;
    private final float minSize;
    private int dragCorner = -1;
    private boolean dragging;
    private float lastX;
    private float lastY;
    private Runnable onChanged;
    /** The crop window has been placed over an image. */
    public boolean e0;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 42 * density;
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3 * density);
        border.setColor(Color.WHITE);
        shade.setColor(0xAA000000);
    }

    void setBounds(RectF imageBounds, RectF cropWindow) {
        bounds.set(imageBounds);
        window.set(cropWindow);
        e0 = !window.isEmpty();
        invalidate();
    }

    void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    /** Puts the crop window back over the whole image. */
    public void g() {
        window.set(bounds);
    }

    /** Tells the crop view the window changed (unless the change is still in progress). */
    public void b(boolean inProgress) {
        if (!inProgress && onChanged != null) {
            onChanged.run();
        }
    }

    RectF getCropWindow() {
        return new RectF(window);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (window.isEmpty()) {
            return;
        }
        canvas.drawRect(bounds.left, bounds.top, bounds.right, window.top, shade);
        canvas.drawRect(bounds.left, window.bottom, bounds.right, bounds.bottom, shade);
        canvas.drawRect(bounds.left, window.top, window.left, window.bottom, shade);
        canvas.drawRect(window.right, window.top, bounds.right, window.bottom, shade);
        // Only shading outside the window and a plain border are drawn; the CanHub overlay also
        // draws corner marks and can draw guidelines.
        canvas.drawRect(window, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || window.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the four corners, within touchRadius, and the inside of the window can be
                // grabbed; the CanHub overlay also lets each side be dragged on its own.
                dragCorner = cornerAt(x, y);
                dragging = dragCorner >= 0 || window.contains(x, y);
                lastX = x;
                lastY = y;
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                if (dragCorner >= 0) {
                    moveCorner(dragCorner, x, y);
                } else {
                    float dx = Math.max(bounds.left - window.left, Math.min(bounds.right - window.right, x - lastX));
                    float dy = Math.max(bounds.top - window.top, Math.min(bounds.bottom - window.bottom, y - lastY));
                    window.offset(dx, dy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && onChanged != null) {
                    onChanged.run();
                }
                dragging = false;
                dragCorner = -1;
                return true;
            default:
                return dragging;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, or -1. */
    private int cornerAt(float x, float y) {
        float[][] corners = {{window.left, window.top}, {window.right, window.top},
                {window.right, window.bottom}, {window.left, window.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchRadius) {
                return i;
            }
        }
        return -1;
    }

    private void moveCorner(int corner, float x, float y) {
        // Corners move freely with no fixed aspect ratio, which the CanHub overlay can keep while
        // resizing.
        float min = Math.min(minSize, Math.min(bounds.width(), bounds.height()));
        if (corner == 0 || corner == 3) {
            window.left = Math.max(bounds.left, Math.min(x, window.right - min));
        } else {
            window.right = Math.min(bounds.right, Math.max(x, window.left + min));
        }
        if (corner == 0 || corner == 1) {
            window.top = Math.max(bounds.top, Math.min(y, window.bottom - min));
        } else {
            window.bottom = Math.min(bounds.bottom, Math.max(y, window.top + min));
        }
    }
}
