/*
 * Shows either a bitmap fetched through ImageLoader or a Lottie animation, chosen by the extras of
 * the ImageRequest handed to setImage; the model overload resolves that request first. For Lottie
 * requests, setImage reads the repeat count, the pause and auto-play switches and the frame range
 * from the extras, and d() and applyFrameRange reapply the saved frame and that range. onMeasure
 * can force the height from the width by imageScale, or cap it at maxHeight. Touches may be
 * forwarded to the parent, and they always go through a gesture detector. A confirmed single tap
 * fires the stored click listener and then either calls x.j() or calls d().
 */
package com.belsatro.sdk.service.image;

import http.ObjectHolder;
import app.image3.ImageLoader;
import app.image3.ImageRequest;
import app.log.Logger2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

public class BelsatroImageView extends BelsatroModifiableImageView implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    /**
     * Built from the context and this view. The constructor registers the view on its value
     * through r(this), and onTouchEvent casts that value's b field to the GestureDetector that
     * receives every touch.
     */
    public final ObjectHolder gestureHelper;
    /**
     * Kept here and never passed to the base view, so hasOnClickListeners reports only this field
     * and the listener fires only from onSingleTapConfirmed.
     */
    public View.OnClickListener clickListener;
    public ImageRequest imageChooser;
    /**
     * Frame saved when a tap takes the x.i() branch. Every d() call seeks to it, and a Lottie
     * setImage resets it to null.
     */
    public Integer pendingFrame = null;

    public String imageId;
    public int maxHeight = Integer.MAX_VALUE;
    public boolean canPause = false;
    public boolean autoPlay = true;
    public boolean passTouchThrough = true;
    /**
     * Width-to-height ratio. Any value at or below zero turns it off and lets maxHeight apply
     * instead.
     */
    public double imageScale = -1;

    public BelsatroImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        gestureHelper = new ObjectHolder(getContext(), this);
        ((S7.c_2) gestureHelper.value).r(this);
    }

    @Override
    public final boolean hasOnClickListeners() {
        return clickListener != null;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (imageScale > 0) {
            // Height follows the width by the given scale
            Logger2.verbose("BelsatroImageView", "width[%d] height[%d] scale[%.2f]", width, height, imageScale);
            int wA = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int hA = MeasureSpec.makeMeasureSpec((int) (width / imageScale), MeasureSpec.EXACTLY);
            super.onMeasure(wA, hA);

        } else if (height > maxHeight) {
            Logger2.verbose("BelsatroImageView", "width[%d] height[%d] maxHeight[%d]", width, height, maxHeight);
            int wA = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int hA = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            super.onMeasure(wA, hA);
        }
    }

    /**
     * Only stores the value. It takes effect at the next measure pass, as this does not request a
     * layout.
     */
    public void setImageScale(double imageScale) {
        this.imageScale = imageScale;
    }

    @Override
    public void setMaxHeight(int size) {
        // postInvalidate redraws but does not request a layout, so the new cap is used at the next
        // measure pass.
        this.maxHeight = size;
        postInvalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The parent receives the same event object through onTouchEvent directly, not through
        // dispatch.
        if (passTouchThrough) {
            Logger2.print("BelsatroImageView", "onTouch: %s", 0, false, event.getAction());
            View parent = (View) getParent();
            if (parent != null) {
                parent.onTouchEvent(event);
            }
        }
        ((GestureDetector) ((S7.c_2) gestureHelper.value).b).onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {

        // The listener runs before any animation change, whatever canPause and autoPlay hold.
        if (clickListener != null) {
            clickListener.onClick(this);
        }

        if (canPause) {

            // Toggle between paused and playing, remembering the paused frame
            if (x.i()) {
                pendingFrame = getFrame();
                B = false;
                x.j();
            } else {
                d();
            }

        } else {

            // Without pausing, a tap can only call d(), and only when autoPlay is off and x.i() is
            // false.
            if (!autoPlay && !x.i()) {
                d();
            }
        }
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event) {
        return true;
    }

    public void setImage(ImageIdentifierInterface model) {
        ImageRequest chooser = BelsatroUtil.image().getImageChooser(model);
        setImage(chooser);
    }

    public void setImage(ImageRequest chooser) {

        this.imageChooser = chooser;

        // A null request clears both the drawable and any view animation, and leaves imageId
        // unchanged.
        if (imageChooser == null) {
            setImageDrawable(null);
            clearAnimation();
            return;
        }

        // The extras are read without a null check, so a request must carry them.
        Bundle extras = chooser.extras;
        imageId = extras.getString("belsatro_image_id");
        String lottieJson = extras.getString("belsatro_lottie_json");

        if (!TextUtils.isEmpty(lottieJson)) {
            int repeat = extras.getInt("belsatro_animation_repeat_count", -1);
            setRepeatCount(repeat);

            // When this flag is set, a bitmap load for the same request starts before the
            // animation data is applied.
            if (extras.getBoolean("belsatro_animation_background", false)) {
                ImageLoader.getInstance().loadImage(imageChooser, this, false);
            }

            setLottieAnimation(lottieJson);

            // Reset so that a frame saved from a previous animation is not sought in the new one.
            pendingFrame = null;
            canPause = extras.getBoolean("belsatro_animation_can_pause", false);
            autoPlay = extras.getBoolean("belsatro_animation_auto_play", true);
            if (!autoPlay) {
                B = false;
                x.j();
            } else {
                d();
            }

            // Needed for the autoPlay false branch, which does not call d(). After d(), the range
            // is applied a second time.
            applyFrameRange();

        } else {
            // canPause, autoPlay and pendingFrame keep their values from an earlier request, and
            // onSingleTapConfirmed still reads them.
            ImageLoader.getInstance().loadImage(chooser, this, false);
        }
    }

    private void setLottieAnimation(String data) {
        // setImage assigns imageId before this call, so e receives the id of the same request.
        e(data, imageId);
    }

    @Override
    public final void d() {
        // pendingFrame is not cleared after use, so every later call seeks to it again.
        // A new animation (setImage) clears it.
        super.d();
        if (pendingFrame != null) {
            setFrame(pendingFrame);
        }
        // Runs on every call, so the frame range from the extras is reapplied after each seek.
        applyFrameRange();
    }

    /**
     * A missing key reads as -1 and is skipped. The minimum applies from 0 up but the maximum only
     * above 0, so min 0 with max 0 sets the minimum alone. With min 10 and max -1, only
     * setMinFrame(10) runs.
     */
    public final void applyFrameRange() {

        if (imageChooser == null) {
            return;
        }

        if (imageChooser.extras.getInt("belsatro_animation_min_frame", -1) >= 0) {
            setMinFrame(imageChooser.extras.getInt("belsatro_animation_min_frame", -1));
        }

        if (imageChooser.extras.getInt("belsatro_animation_max_frame", -1) > 0) {
            setMaxFrame(imageChooser.extras.getInt("belsatro_animation_max_frame", -1));
        }
    }

    public void setPassTouchTrough(boolean passTouchThrough) {
        this.passTouchThrough = passTouchThrough;
    }
}
