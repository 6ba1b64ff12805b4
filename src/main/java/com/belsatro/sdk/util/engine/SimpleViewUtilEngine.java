/*
 * Gathers view and window helpers that keep no state on the engine between calls. They convert
 * between dp and pixels with the app context's display metrics, measure views against the window
 * width, and build clip paths from a drawable's corner radii. They also map a style's gravity
 * string to Gravity flags and color the status and navigation bars. The bar methods choose icon
 * contrast with BelsatroUtil.color().isDarkColor and use a private helper to set the system UI
 * flags before they set the bar color. GradientDrawableCompat keeps its own copy of the radii so
 * that clipByDrawable can read them below API 24.
 */
package com.belsatro.sdk.util.engine;

import app.core.AppContext;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.log.Logger2;


import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;

import java.lang.reflect.Field;
import java.util.Arrays;

public class SimpleViewUtilEngine {

    /**
     * Adds a rounded rectangle to path when drawable is a GradientDrawable and a plain rectangle
     * otherwise, so the caller can clip to the drawable's outline.
     */
    public void clipByDrawable(Drawable drawable, Path path, int left, int top, int right, int bottom) {
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            // Eight floats give an x and y radius for each of the four corners, in the layout that
            // Path.addRoundRect expects.
            float[] radii = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    radii = gradientDrawable.getCornerRadii();
                }
                else if (gradientDrawable instanceof GradientDrawableCompat) {
                    radii = ((GradientDrawableCompat) gradientDrawable).getCornerRadii();
                }
            } catch (NullPointerException ignored) {}

            // No per-corner radii means one radius applies to all corners; a radius of 12 fills
            // all eight entries with 12. On a plain GradientDrawable below API 24 neither branch
            // runs, so the array stays all zeros and the corners are square.
            if (radii == null) {
                radii = new float[8];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Arrays.fill(radii, gradientDrawable.getCornerRadius());
                }
                else if (gradientDrawable instanceof GradientDrawableCompat) {
                    Arrays.fill(radii, ((GradientDrawableCompat) gradientDrawable).getCornerRadius());
                }
            }
            path.addRoundRect(left, top, right, bottom, radii, Path.Direction.CW);
        } else {
            path.addRect(left, top, right, bottom, Path.Direction.CW);
        }
    }

    /**
     * Converts with the density of the app context, not of any activity: 16 dp at density 2.0
     * gives 32 px.
     */
    public int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContext.getContext().getResources().getDisplayMetrics()));
    }

    public int getGravity(BelsatroStyle style) {
        return getGravityFromStyle(style);
    }

    /**
     * Passes 0 as the default, so a null style or a null gravity string gives 0.
     */
    public int getGravityFromStyle(BelsatroStyle style) {
        Integer gravity = getGravityFromStyle(style, 0);
        return (gravity == null) ? 0 : gravity;
    }

    /**
     * Reads the platform dimen by name, which returns 0 when the resource is absent; this method
     * then also returns 0.
     */
    public int getStatusBarHeight() {
        Resources resources = AppContext.getContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public int getViewHeight(View view) {
        return getViewHeight(view, BelsatroUtil.view().getWindowWidth(view.getContext()));
    }

    /**
     * The width may be anything up to maxWidth and the height is unbounded, so the result is the
     * height the view wants at that width. measure() overwrites the view's measured size as a side
     * effect.
     */
    public int getViewHeight(View view, int maxWidth) {
        view.measure(
                View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Measures the same way as getViewHeight, with the window width as the upper bound, and
     * returns the width the view wants.
     */
    public int getViewWidth(View view) {
        view.measure(
                View.MeasureSpec.makeMeasureSpec(BelsatroUtil.view().getWindowWidth(view.getContext()), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * Reports the display metrics of the context's resources, which may differ from the space
     * actually available to a window.
     */
    public int getWindowHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public int getWindowWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * Looks only at the Animation attached through setAnimation or startAnimation. An animation
     * that is set but not started, or that has ended, counts as not animating.
     */
    public boolean isAnimating(View view) {
        Animation viewAnimation = view.getAnimation();
        return viewAnimation != null && viewAnimation.hasStarted() && !viewAnimation.hasEnded();
    }

    public boolean isViewInBounds(View container, View view) {
        if (container == null || view == null) {
            return false;
        }

        // rect first holds the container's hit rectangle, then getLocalVisibleRect overwrites it.
        // The boolean returned is the one getLocalVisibleRect gives for view.
        Rect rect = new Rect();
        container.getHitRect(rect);
        return view.getLocalVisibleRect(rect);
    }

    public int pxToDp(float px) {
        // Rounds to the nearest dp: 45 px at density 2.0 is 22.5, which becomes 23.
        return Math.round((px / AppContext.getContext().getResources().getDisplayMetrics().density));
    }

    // Multiplies the touch slop of the pager's inner RecyclerView by four via reflection
    public void reduceViewPager2dragSensitivity(ViewPager2 viewPager) {
        try {
            // Reads the private fields named z and n0 by reflection. If either lookup fails, the
            // stack trace is printed and nothing is written.
            Field field = ViewPager2.class.getDeclaredField("z");
            field.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) field.get(viewPager);

            Field touchSlopField = RecyclerView.class.getDeclaredField("n0");
            touchSlopField.setAccessible(true);
            Object object = touchSlopField.get(recyclerView);
            // A null field value leaves touchSlop at 0, so 0 times 4 is written back.
            int touchSlop = 0;
            if (object != null) {
                touchSlop = (int) object;
                Logger2.verbose("TESTING", "TouchSlop: %s", touchSlop);
            }
            touchSlopField.set(recyclerView, touchSlop * 4);

        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 21 and above the bar color is passed through getDarkerColor with factor 0.8. On API
     * 26 and above the icon flags are set first, based on how dark the requested color is.
     */
    public void setNavigationBarColor(Activity activity, @ColorInt int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setNavigationBarIconColor(window, BelsatroUtil.color().isDarkColor(color));
            }
            window.setNavigationBarColor(BelsatroUtil.color().getDarkerColor(color, 0.8f));
        }

        // setNavigationBarContrastEnforced exists only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(true);
        }
    }

    /**
     * The window must not be translucent and must draw the system bar backgrounds, or the bar
     * color set afterwards has no effect. A dark color clears LIGHT_NAVIGATION_BAR so the icons
     * stay light, and a light color sets it so they turn dark. Other visibility flags are kept.
     */
    private static void setNavigationBarIconColor(Window window, boolean darkIconColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int flags = window.getDecorView().getSystemUiVisibility();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (darkIconColor) {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.getDecorView().setSystemUiVisibility(flags);
            }
            else {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.getDecorView().setSystemUiVisibility(flags);
            }
        }
    }

    /**
     * From API 23 the color is used as given, and the icons are switched to light or dark to match
     * it. On API 21 and 22 the light-status-bar flag does not exist, so the color is darkened with
     * factor 0.8 instead.
     */
    public void setStatusBarColor(Activity activity, @ColorInt int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setStatusBarIconColor(window, BelsatroUtil.color().isDarkColor(color));
            }
            else {
                color = BelsatroUtil.color().getDarkerColor(color, 0.8f);
            }
            window.setStatusBarColor(color);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setStatusBarContrastEnforced(true);
        }
    }

    /**
     * The inner version check repeats the annotation's requirement at runtime. Only
     * LIGHT_STATUS_BAR changes and every other visibility flag is kept.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setStatusBarIconColor(Window window, boolean darkIconColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = window.getDecorView().getSystemUiVisibility();
            if (darkIconColor) {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(flags);
            }
            else {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(flags);
            }
        }
    }

    /**
     * Walks up the parent chain from parent to the first ViewPager2 and applies enable to it. If
     * the chain reaches null without finding one, nothing changes.
     */
    public void toggleViewPagerScrolling(ViewParent parent, boolean enable) {
        if (parent == null) {
            return;
        }
        if (parent instanceof ViewPager2) {
            parent.requestDisallowInterceptTouchEvent(enable);
            ((ViewPager2) parent).setUserInputEnabled(enable);
        }
        else {
            toggleViewPagerScrolling(parent.getParent(), enable);
        }
    }

    /**
     * The string is matched after lower-casing, so "TOP" works too. "left" and "right" map to
     * START and END. A null style or gravity returns defaultValue, while any value not listed
     * returns 0.
     */
    public Integer getGravityFromStyle(@Nullable BelsatroStyle style, @Nullable Integer defaultValue) {
        if (style == null) {
            return defaultValue;
        }
        String valueString = style.getGravity();
        if (valueString == null) {
            return defaultValue;
        }

        valueString = valueString.toLowerCase();
        switch (valueString) {
            case "top": return Gravity.TOP;
            case "bottom": return Gravity.BOTTOM;
            case "center_vertical": return Gravity.CENTER_VERTICAL;

            case "left": return Gravity.START;
            case "start": return Gravity.START;
            case "right": return Gravity.END;
            case "end": return Gravity.END;

            case "center_horizontal": return Gravity.CENTER_HORIZONTAL;

            case "center": return Gravity.CENTER;

            default: return 0;
        }
    }

    /**
     * Stores the radius and radii it is given so that the getters can answer below API 24. From
     * API 24 on, the framework getters are used.
     */
    public static class GradientDrawableCompat extends GradientDrawable {
        private float cornerRadius;
        private float[] cornerRadii;

        @Override
        public float[] getCornerRadii() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                return super.getCornerRadii();

            // Returns a copy so callers cannot change the stored radii.
            return cornerRadii != null ? cornerRadii.clone() : null;
        }

        @Override
        public float getCornerRadius() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                return super.getCornerRadius();

            return cornerRadius;
        }

        @Override
        public void setCornerRadii(float[] radii) {
            // Null radii also reset the uniform radius to 0. Non-null radii are cloned, so later
            // changes to the caller's array do not reach the stored copy.
            super.setCornerRadii(radii);
            if (radii == null) {
                cornerRadius = 0;
                cornerRadii = null;
            }
            else {
                cornerRadii = radii.clone();
            }
        }

        @Override
        public void setCornerRadius(float radius) {
            // Setting one radius discards any stored per-corner radii, so getCornerRadii returns
            // null afterwards and clipByDrawable falls back to this radius.
            super.setCornerRadius(radius);
            cornerRadius = radius;
            cornerRadii = null;
        }
    }
}
