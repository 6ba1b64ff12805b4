/*
 * Wraps one view and returns itself from each setter so calls chain. Size, margin and gravity
 * changes go through params(), which supplies wrap-content MarginLayoutParams when the view has
 * none, and each change is written back with setLayoutParams so the view lays out again. Values
 * taken from a BelsatroStyle or BelsatroRectangle are dp and pass through dp() first, while the
 * plain int overloads take px as given. Backgrounds are built as GradientDrawable shapes,
 * optionally wrapped in a RippleDrawable whose mask has the same corner radius.
 */
package com.belsatro.sdk.util.engine;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belsatro.sdk.db.realm.model.article.BelsatroGradient;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;

/** BelsatroUtil.view(View): chained size, margin, padding and background settings for one view (sizes in px, style values in dp). */
public class ViewUtilEngine {
    public final View view;

    public ViewUtilEngine(View view) {
        this.view = view;
    }

    /**
     * Converts a style's dp value to px through the shared view helper; every style and rectangle
     * value passes here, plain int arguments never do.
     */
    static int dp(int value) {
        return BelsatroUtil.view().dpToPx(value);
    }

    ViewGroup.LayoutParams params() {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet added to a parent has no params; the fallback is a MarginLayoutParams so
        // setMargin and margin() still take effect, with wrap content on both axes as the starting
        // size.
        return params != null ? params : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ViewUtilEngine setViewSize(int width, int height) {
        ViewGroup.LayoutParams params = params();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
        return this;
    }

    /** The style's width and height (dp) where set, else wrap content. */
    public ViewUtilEngine setViewSize(BelsatroStyle style) {
        return setViewSize(style, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ViewUtilEngine setViewSize(BelsatroStyle style, int defaultWidth, int defaultHeight) {
        // A style value of 0 or below counts as unset and the default is kept; e.g. width 100 and
        // height 0 give dp(100) px wide and defaultHeight tall, and a null style gives both
        // defaults.
        int width = style != null && style.getWidth() > 0 ? dp(style.getWidth()) : defaultWidth;
        int height = style != null && style.getHeight() > 0 ? dp(style.getHeight()) : defaultHeight;
        return setViewSize(width, height);
    }

    public ViewUtilEngine setViewWidth(int width) {
        ViewGroup.LayoutParams params = params();
        params.width = width;
        view.setLayoutParams(params);
        return this;
    }

    public ViewUtilEngine setViewHeight(int height) {
        ViewGroup.LayoutParams params = params();
        params.height = height;
        view.setLayoutParams(params);
        return this;
    }

    /** Sets the height that keeps width/height = ratio for the view's width; returns it (0 for no ratio). */
    public int setupViewHeight(double ratio) {
        // Before layout getWidth() is 0, so the screen width in px is used instead.
        return setupViewHeight(ratio, view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels);
    }

    public int setupViewHeight(double ratio, int width) {
        // A ratio of 0 or below would divide by zero or give a negative height, so the height is
        // left as it was and 0 is returned.
        if (ratio <= 0) {
            return 0;
        }
        // Height is width divided by ratio, rounded: width 900 with ratio 1.5 gives 600.
        int height = (int) Math.round(width / ratio);
        setViewHeight(height);
        return height;
    }

    /** Animates (or sets) the background from fromColor (null: the current colour) to toColor. */
    public ViewUtilEngine changeViewBackgroundColor(boolean animate, int toColor, Integer fromColor) {
        Drawable background = view.getBackground();
        // Without fromColor the start is the current background's colour only when it is a plain
        // ColorDrawable; any other or missing background starts from 0, fully transparent.
        int from = fromColor != null ? fromColor : background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
        // With no animation, or no change to make, the colour is set at once and no animator is
        // created.
        if (!animate || from == toColor) {
            view.setBackgroundColor(toColor);
            return this;
        }
        // ArgbEvaluator blends each channel between the two colours over the animator's default
        // duration; each frame sets the background again, replacing whatever drawable was there.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), from, toColor);
        animator.addUpdateListener(a -> view.setBackgroundColor((Integer) a.getAnimatedValue()));
        animator.start();
        return this;
    }

    public ViewUtilEngine changeViewAlpha(float alpha) {
        view.setAlpha(alpha);
        return this;
    }

    public ViewUtilEngine changeViewElevation(int elevation) {
        view.setElevation(elevation);
        return this;
    }

    public ViewUtilEngine setupRippleBackground(int backgroundColor, int rippleColor) {
        return setupRippleBackground(backgroundColor, rippleColor, 0, 0, 0f);
    }

    public ViewUtilEngine setupRippleBackground(int backgroundColor, int rippleColor, int strokeColor, int strokeWidth) {
        return setupRippleBackground(backgroundColor, rippleColor, strokeColor, strokeWidth, 0f);
    }

    /** A ripple of rippleColor over a fill (with a stroke when strokeWidth > 0) and rounded corners. */
    public ViewUtilEngine setupRippleBackground(int backgroundColor, int rippleColor, int strokeColor, int strokeWidth, float cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        shape.setCornerRadius(cornerRadius);
        // A stroke is drawn only for a positive width, so the shorter overloads, which pass 0,
        // give a fill without a border.
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }
        // The mask limits the ripple to the same rounded shape, and the fill shape is the ripple's
        // content layer.
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), shape, mask(cornerRadius)));
        return this;
    }

    public ViewUtilEngine setupRippleBackground(BelsatroStyle style) {
        // A null style gives a transparent fill (0); the ripple colour is the contrast colour the
        // colour helper picks for that fill.
        int color = style == null ? 0 : BelsatroUtil.color().hexToColor(style.getBgColor());
        return setupRippleBackground(color, BelsatroUtil.color().getContrastColor(color), 0, 0, radius(style));
    }

    public ViewUtilEngine setupRippleForeground(int maskColor, int rippleColor) {
        // The ripple has no content layer, so it draws over the view without hiding it, inside a
        // mask with square corners.
        view.setForeground(new RippleDrawable(ColorStateList.valueOf(rippleColor), null, mask(0f)));
        return this;
    }

    public ViewUtilEngine setupRippleForeground(BelsatroStyle style) {
        int color = style == null ? 0 : BelsatroUtil.color().hexToColor(style.getBgColor());
        view.setForeground(new RippleDrawable(ColorStateList.valueOf(BelsatroUtil.color().getContrastColor(color)), null, mask(radius(style))));
        return this;
    }

    static Drawable mask(float cornerRadius) {
        GradientDrawable mask = new GradientDrawable();
        // Only the mask's alpha matters to a RippleDrawable, so opaque white marks the whole shape
        // as the ripple area.
        mask.setColor(0xFFFFFFFF);
        mask.setCornerRadius(cornerRadius);
        return mask;
    }

    static float radius(BelsatroStyle style) {
        BelsatroRectangle radii = style == null ? null : style.getCornerRadii();
        // One radius for all corners, taken from the rectangle's top value in dp; no radii means
        // square corners.
        return radii == null ? 0f : dp(radii.getTop());
    }

    public ViewUtilEngine applyMargin(BelsatroRectangle margin) {
        if (margin != null) {
            // Each side converts from dp on its own; a null rectangle leaves the margins as they
            // were.
            setMargin(dp(margin.getLeft()), dp(margin.getTop()), dp(margin.getRight()), dp(margin.getBottom()));
        }
        return this;
    }

    public ViewUtilEngine applyPadding(BelsatroRectangle padding) {
        if (padding != null) {
            setPadding(dp(padding.getLeft()), dp(padding.getTop()), dp(padding.getRight()), dp(padding.getBottom()));
        }
        return this;
    }

    public ViewUtilEngine applyBackgroundColor(BelsatroStyle style) {
        // A style without a background colour keeps the view's current background.
        if (style != null && style.getBgColor() != null) {
            setBackgroundColor(BelsatroUtil.color().hexToColor(style.getBgColor()));
        }
        return this;
    }

    /** The style's background colour with its corner radii. */
    public ViewUtilEngine applyRadiusBackground(BelsatroStyle style) {
        GradientDrawable shape = new GradientDrawable();
        // A null style gives a transparent fill.
        shape.setColor(style == null ? 0 : BelsatroUtil.color().hexToColor(style.getBgColor()));
        BelsatroRectangle radii = style == null ? null : style.getCornerRadii();
        if (radii != null) {
            // The rectangle's four values are read as corners: left as top-left, top as top-right,
            // right as bottom-right, bottom as bottom-left.
            float tl = dp(radii.getLeft()), tr = dp(radii.getTop()), br = dp(radii.getRight()), bl = dp(radii.getBottom());
            // setCornerRadii takes an x and a y radius per corner in the order top-left,
            // top-right, bottom-right, bottom-left, so each value appears twice to give circular
            // corners.
            shape.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        }
        view.setBackground(shape);
        return this;
    }

    public ViewUtilEngine setBackgroundColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    /** The gradient model carries no colours yet, so the background stays as it is. */
    public ViewUtilEngine setBackgroundGradient(BelsatroGradient gradient) {
        return this;
    }

    /** The layout gravity inside a linear or frame parent. */
    public ViewUtilEngine setGravity(int gravity) {
        ViewGroup.LayoutParams params = params();
        // Only linear and frame layout params have a gravity field; for any other parent the value
        // is dropped, though the params are still written back.
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = gravity;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        }
        view.setLayoutParams(params);
        return this;
    }

    public ViewUtilEngine setVisibility(int visibility) {
        view.setVisibility(visibility);
        return this;
    }

    public ViewUtilEngine setMargin(int margin) {
        return setMargin(margin, margin, margin, margin);
    }

    public ViewUtilEngine setMargin(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = params();
        // Params from a parent whose layout params carry no margins make this a no-op.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
        return this;
    }

    ViewUtilEngine margin(int side, int value) {
        ViewGroup.LayoutParams params = params();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
            // Only the side matching the Gravity constant changes while the other sides keep their
            // current margins; the bottom is always kept, and a side value matching none leaves
            // all four as they were.
            m.setMargins(side == Gravity.LEFT ? value : m.leftMargin, side == Gravity.TOP ? value : m.topMargin,
                    side == Gravity.RIGHT ? value : m.rightMargin, m.bottomMargin);
            view.setLayoutParams(params);
        }
        return this;
    }

    public ViewUtilEngine setMarginTop(int margin) {
        return margin(Gravity.TOP, margin);
    }

    public ViewUtilEngine setMarginLeft(int margin) {
        return margin(Gravity.LEFT, margin);
    }

    public ViewUtilEngine setMarginRight(int margin) {
        return margin(Gravity.RIGHT, margin);
    }

    public ViewUtilEngine setPadding(int padding) {
        return setPadding(padding, padding, padding, padding);
    }

    public ViewUtilEngine setPadding(int left, int top, int right, int bottom) {
        // Padding needs no layout params, so it applies to any view, attached or not.
        view.setPadding(left, top, right, bottom);
        return this;
    }
}
