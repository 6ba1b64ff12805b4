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
}
