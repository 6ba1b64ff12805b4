/*
 * Stand-in for the CanHub cropper's CropImageView (com.canhub.cropper), which no registry serves
 * here: shows a bitmap fitted in the view with a crop window over it; it rotates and flips the
 * image and returns the cropped part.
 */
package com.canhub.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CropImageView extends FrameLayout {
    private final ImageView imageView;
    /** The crop window over the image. */
    public final CropOverlayView b;
    private Bitmap original;
    /** The original after rotation and flips: what is shown and cropped. */
    private Bitmap shown;
    /** Degrees the image is turned by, and those it was first shown with. */
    public int A;
    public int z;
    /** Flipped horizontally, vertically. */
    public boolean B;
    public boolean C;
    /** Zoom and its offsets: this stand-in always shows the whole image (1, 0, 0). */
    public float U = 1;
    public float W;
    public float V;
    /** In the shown bitmap's pixels; null means the whole image. */
    private Rect cropRect;
    private boolean showCropOverlay = true;
    private boolean autoZoomEnabled = true;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        b = new CropOverlayView(context);
        b.setOnChanged(this::readWindow);
        addView(b, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        original = bitmap;
        A = z;
        B = false;
        C = false;
        rebuild();
    }

    /** A resource that decodes to no bitmap (a colour, say) clears the image. */
    public void setImageResource(int resId) {
        Bitmap bitmap = null;
        try {
            bitmap = resId != 0 ? BitmapFactory.decodeResource(getResources(), resId) : null;
        } catch (android.content.res.Resources.NotFoundException notAFile) {
            // a colour value has no file to decode
        }
        setImageBitmap(bitmap);
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
    }

    public void setShowCropOverlay(boolean showCropOverlay) {
        this.showCropOverlay = showCropOverlay;
        b.setVisibility(showCropOverlay && shown != null ? VISIBLE : INVISIBLE);
    }

    /** Shows the image again after its rotation and flips were set directly (the size is the view's). */
    public void a(int width, int height, boolean center, boolean animate) {
        rebuild();
    }

    public void rotateImage(int degrees) {
        A = ((A + degrees) % 360 + 360) % 360;
        rebuild();
    }

    public void flipImageHorizontally() {
        B = !B;
        rebuild();
    }

    public void flipImageVertically() {
        C = !C;
        rebuild();
    }

    /** The whole shown image, in its pixels; empty without an image. */
    public Rect getWholeImageRect() {
        return shown == null ? new Rect() : new Rect(0, 0, shown.getWidth(), shown.getHeight());
    }

    public Rect getCropRect() {
        return cropRect == null ? getWholeImageRect() : new Rect(cropRect);
    }

    /** Clipped to the image; null selects the whole image. */
    public void setCropRect(Rect rect) {
        Rect whole = getWholeImageRect();
        cropRect = rect == null ? null : new Rect(rect);
        if (cropRect != null && !cropRect.intersect(whole)) {
            cropRect = null;
        }
        placeWindow();
    }

    public void resetCropRect() {
        setCropRect(null);
    }

    /** The crop window's part of the rotated and flipped image, or null without an image. */
    public Bitmap getCroppedImage() {
        if (shown == null) {
            return null;
        }
        Rect rect = getCropRect();
        if (rect.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(shown, rect.left, rect.top, rect.width(), rect.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeWindow();
    }

    private void rebuild() {
        if (original == null) {
            shown = null;
        } else {
            Matrix matrix = new Matrix();
            matrix.postRotate(A);
            matrix.postScale(B ? -1 : 1, C ? -1 : 1);
            shown = A == 0 && !B && !C ? original
                    : Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        }
        imageView.setImageBitmap(shown);
        cropRect = null;
        setShowCropOverlay(showCropOverlay);
        placeWindow();
    }

    /** Where the shown image sits in the view (fit centre), in view pixels. */
    private RectF imageBounds() {
        if (shown == null || getWidth() == 0 || getHeight() == 0) {
            return new RectF();
        }
        float scale = Math.min((float) getWidth() / shown.getWidth(), (float) getHeight() / shown.getHeight());
        float width = shown.getWidth() * scale;
        float height = shown.getHeight() * scale;
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }

    private void placeWindow() {
        RectF bounds = imageBounds();
        if (bounds.isEmpty()) {
            b.setBounds(bounds, bounds);
            return;
        }
        float scale = bounds.width() / shown.getWidth();
        Rect rect = getCropRect();
        b.setBounds(bounds, new RectF(bounds.left + rect.left * scale, bounds.top + rect.top * scale,
                bounds.left + rect.right * scale, bounds.top + rect.bottom * scale));
    }

    private void readWindow() {
        RectF bounds = imageBounds();
        if (bounds.isEmpty()) {
            return;
        }
        float scale = bounds.width() / shown.getWidth();
        RectF window = b.getCropWindow();
        Rect rect = new Rect(Math.round((window.left - bounds.left) / scale), Math.round((window.top - bounds.top) / scale),
                Math.round((window.right - bounds.left) / scale), Math.round((window.bottom - bounds.top) / scale));
        cropRect = rect.intersect(getWholeImageRect()) ? rect : null;
    }
}
