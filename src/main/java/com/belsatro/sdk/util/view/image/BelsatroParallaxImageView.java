package com.belsatro.sdk.util.view.image;

import android.content.Context;
import android.util.AttributeSet;

/** A header image that moves at half the scroll below a top offset, by parallax pixels at most. */
public class BelsatroParallaxImageView extends BelsatroModifiableImageView {
    public int parallax;
    public int parallaxTopOffset;

    public BelsatroParallaxImageView(Context context) {
        super(context);
    }

    public BelsatroParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParallax(int parallax) {
        this.parallax = parallax;
    }

    public void setParallaxTopOffset(int offset) {
        this.parallaxTopOffset = offset;
    }

    /** Moves the image by half the parent's scroll position past the top offset. */
    public void onParentScrolled(int scrollY) {
        setTranslationY(Math.min(parallax, Math.max(0, scrollY - parallaxTopOffset) / 2f));
    }
}
