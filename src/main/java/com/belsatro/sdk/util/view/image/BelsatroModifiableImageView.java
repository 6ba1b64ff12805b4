package com.belsatro.sdk.util.view.image;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view whose shape a modifier sets: 1 circle, 2 square (its width), 0 as laid out. */
public class BelsatroModifiableImageView extends AppCompatImageView {
    public int modifiers;
    /** The json animation's state (frames are counted, not drawn: there is no animation engine). */
    public final AnimationState x = new AnimationState();
    /** Play again when shown; a pause clears it. */
    public boolean B = true;

    public BelsatroModifiableImageView(Context context) {
        super(context);
    }

    public BelsatroModifiableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageModifiers(int modifiers) {
        this.modifiers = modifiers;
        if (modifiers == 1) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
            setClipToOutline(true);
        } else {
            setClipToOutline(false);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (modifiers == 1 || modifiers == 2) {
            int size = getMeasuredWidth();
            setMeasuredDimension(size, size);
        }
    }

    /** Sets the json animation (cacheKey names it) from its first frame. */
    public void e(String json, String cacheKey) {
        x.json = json;
        x.frame = Math.max(0, x.minFrame);
    }

    /** Plays the animation. */
    public void d() {
        x.playing = x.json != null;
    }

    public int getFrame() {
        return x.frame;
    }

    public void setFrame(int frame) {
        x.frame = Math.max(x.minFrame, x.maxFrame > 0 ? Math.min(frame, x.maxFrame) : frame);
    }

    public void setRepeatCount(int count) {
        x.repeatCount = count;
    }

    public void setMinFrame(int frame) {
        x.minFrame = frame;
        setFrame(x.frame);
    }

    public void setMaxFrame(int frame) {
        x.maxFrame = frame;
        setFrame(x.frame);
    }

    /** i() playing, j() pause. */
    public static final class AnimationState {
        public String json;
        public boolean playing;
        public int frame;
        public int minFrame;
        public int maxFrame;
        public int repeatCount = -1;

        public boolean i() {
            return playing;
        }

        public void j() {
            playing = false;
        }
    }
}
