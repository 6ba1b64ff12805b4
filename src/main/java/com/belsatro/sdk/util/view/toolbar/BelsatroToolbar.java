/*
 * A card view that inflates an app bar, toolbar, title and subtitle text views, an image, a
 * background image and a right-side navigation view, and styles them from BelsatroToolbarData.
 * Construction wires the views and, when the context is a BelsatroScreenActivity, installs the
 * toolbar as that activity's action bar. setupToolbar reads the style, works out background, text
 * and icon colors, and chooses between centered custom text views and the toolbar's own title. The
 * backgroundColor and navigationIconColor fields carry over between calls, and updateIconColor
 * pushes the icon color to the drawer toggle and the navigation icon.
 */
package com.belsatro.sdk.util.view.toolbar;

import app.core.AppContext;

import androidx.appcompat.app.ActionBar;

import androidx.core.view.ViewCompat;

import app.lifecycle.views.LifecycleCardView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationBlockData;
import com.belsatro.sdk.db.realm.model.app.BelsatroToolbarData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationView;
import com.google.android.material.appbar.AppBarLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import app.util.ColorParser;

import app.image3.ImageLoader;
import images.ContestImageLoader;
import app.toolbar.ButtonConfig;
import app.util.StringUtils;
import app.host.ContestHostActivity;

/**
 * Card view that holds an app bar with a toolbar, a custom title, subtitle and image, and a
 * right-side navigation view, all styled from BelsatroToolbarData.
 */
public class BelsatroToolbar extends LifecycleCardView {

    // Views
    public final AppBarLayout appBar;
    /**
     * The view fields are bound once in the constructor from the inflated layout and never
     * reassigned.
     */
    public final Toolbar toolbar;
    public final BelsatroNavigationView navigationView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView imageView;
    public final ImageView backgroundView;

    // Colors
    public int backgroundColor = AppContext.getColor(R.color.belsatro_toolbar_background_fallback);
    /**
     * Stays 0 until setNavigationIconColor or setupToolbar assigns it; setDrawerToggle reapplies
     * whatever value it holds.
     */
    public int navigationIconColor;

    public ActionBarDrawerToggle drawerToggle;

    public BelsatroToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with attachToRoot true adds the layout's views under this card, so the
        // findViewById lookups below search inside it.
        LayoutInflater.from(context).inflate(R.layout.belsatro_toolbar, this, true);

        appBar = (AppBarLayout) findViewById(R.id.belsatro_toolbar_app_bar);
        toolbar = (Toolbar) findViewById(R.id.belsatro_toolbar);
        navigationView = (BelsatroNavigationView) findViewById(R.id.belsatro_toolbar_navigation_view);
        titleView = (TextView) findViewById(R.id.belsatro_toolbar_title);
        subtitleView = (TextView) findViewById(R.id.belsatro_toolbar_subtitle);
        imageView = (ImageView) findViewById(R.id.belsatro_toolbar_image);
        backgroundView = (ImageView) findViewById(R.id.belsatro_toolbar_background_view);

        // Back navigation goes through closeActivity, which does nothing outside a
        // BelsatroScreenActivity.
        toolbar.setNavigationOnClickListener(view -> closeActivity(BelsatroToolbar.this));
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setSubtitleTextColor(Color.GRAY);

        // BelsatroNavigationView corrections
        navigationView.setOrientation(LinearLayout.HORIZONTAL);
        // Flips the navigation view's current layout direction, LTR to RTL or RTL to LTR, so its
        // horizontal row of items is laid out mirrored.
        navigationView.setLayoutDirection(
                navigationView.getLayoutDirection() == LAYOUT_DIRECTION_LTR ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        navigationView.setOrientation(navigationView.getOrientation());

        // Kept hidden until setRightButton supplies a non-null button config.
        navigationView.setVisibility(GONE);
        navigationView.setInToolbar(true);
        // Does nothing when the context is not a BelsatroScreenActivity.
        setupActivityToolbar();
    }

    private void setupActivityToolbar() {
        BelsatroScreenActivity activity = getActivity();
        if (activity == null) return;

        // Installs the toolbar as the activity's action bar
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        // Shows the home/up icon so the toolbar has a navigation icon for the click listener and
        // updateIconColor to act on.
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * If the view is found to be inside a BelsatroScreenActivity,
     * its back navigation will be triggered.
     */
    public static void closeActivity(@NonNull BelsatroToolbar toolbar) {
        ContestHostActivity activity = toolbar.getActivity();
        if (activity != null) activity.onBackPressed();
    }

    /**
     * Only a context that is itself a BelsatroScreenActivity counts; any other context, including
     * a wrapper around one, yields null.
     */
    private BelsatroScreenActivity getActivity() {
        Context context = getContext();
        if (context instanceof BelsatroScreenActivity) {
            return (BelsatroScreenActivity) context;
        }
        return null;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public final void updateIconColor(int color) {
        if (drawerToggle != null) {
            DrawerArrowDrawable drawerArrowDrawable = drawerToggle.getDrawerArrowDrawable();
            // The drawer arrow is only recolored when the color actually differs from its current
            // color.
            if (color != drawerArrowDrawable.getColor()) {
                drawerArrowDrawable.setColor(color);
            }
        }

        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            // mutate gives this icon its own drawable state, so the color filter does not spread
            // to other drawables that share the same resource.
            navigationIcon = navigationIcon.mutate();
            navigationIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        toolbar.setNavigationIcon(navigationIcon);
    }

    public void setDrawerToggle(ActionBarDrawerToggle drawerToggle) {
        this.drawerToggle = drawerToggle;
        // A toggle attached after setupToolbar picks up the contrast color already computed there,
        // not the arrow's default color.
        updateIconColor(navigationIconColor);
    }

    public void setMenu(BelsatroNavigationBlockData navigationBlock) {
        BelsatroScreenActivity activity = getActivity();
        if (activity != null) activity.setupNavigationBlock(navigationBlock);
    }

    public void setNavigationIconColor(int navigationIconColor) {
        this.navigationIconColor = navigationIconColor;
        updateIconColor(navigationIconColor);
    }

    public void setNavigationOnClickListener(OnClickListener l) {
        toolbar.setNavigationOnClickListener(l);
    }

    public void setRightButton(ButtonConfig navigationButton) {
        navigationView.setButtonConfig(navigationButton);
        // A button with its own click action runs it; one without navigates by its data.
        navigationView.setOnClickListener(navigationButton != null ? navigationButton.clickListener : null);
        // A null config both clears the click listener and hides the view.
        navigationView.setVisibility(navigationButton != null ? VISIBLE : GONE);
    }

    public void setStatusBarColor(int color) {
        BelsatroScreenActivity activity = getActivity();
        if (activity == null) return;
        // Only reached with a BelsatroScreenActivity, because the status bar belongs to the
        // activity window.
        BelsatroUtil.view().setStatusBarColor(activity, color);
    }

    public void setSubtitle(String title) {
        toolbar.setSubtitle(title);
    }

    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    public void setupToolbar(@Nullable final BelsatroToolbarData data) {
        BelsatroScreenActivity activity = getActivity();
        // Outside a BelsatroScreenActivity the view is left as it is, not even hidden.
        if (activity == null) return;

        // Null data hides the whole card rather than keeping stale content from an earlier call.
        if (data == null) {
            setVisibility(GONE);
            return;
        }

        BelsatroRectangle bgPadding = null;
        // The default app-bar elevation is 4dp, converted to pixels; the style can replace it
        // below.
        int elevation = BelsatroUtil.view().dpToPx(4f);
        Integer textColor = null;
        // Gravity stays 0 without a style, so the non-centered branch below (the toolbar's own
        // title) is used.
        int gravity = 0;

        BelsatroStyle style = data.getStyle();
        String iconColor;
        int textSize = 0;

        if (style != null) {
            textSize = style.getTextSize();

            bgPadding = style.getPadding();
            navigationView.setParentStyle(style);

            // A zero elevation keeps the 4dp default; a negative one is clamped to 0, so -3 gives
            // no shadow and 6 gives dpToPx(6).
            if (style.getElevation() != 0) {
                elevation = BelsatroUtil.view().dpToPx(Math.max(style.getElevation(), 0));
            }

            // Without a background image, both the bitmap and the loader's hold on the view are
            // cleared, so an image from an earlier call does not stay shown.
            if (style.getBgImage() != null) {
                ContestImageLoader.load(style.getBgImage()).into(backgroundView);
            } else {
                backgroundView.setImageBitmap(null);
                ImageLoader.clear(backgroundView);
            }

            if (!TextUtils.isEmpty(style.getBgColor())) {
                backgroundColor = BelsatroUtil.color().hexToColor(style.getBgColor());
            }

            gravity = BelsatroUtil.view().getGravity(style);

            if (!TextUtils.isEmpty(style.getTextColor())) {
                textColor = BelsatroUtil.color().hexToColor(style.getTextColor());
            }
            iconColor = style.getIconTint();
        } else {
            iconColor = null;
        }

        Integer iconColorInt = null;
        if (!TextUtils.isEmpty(iconColor)) {
            // This parsed tint is only used for an image with alpha; the navigation icon uses the
            // contrast color instead.
            iconColorInt = ColorParser.parse(iconColor);
        }

        // Contrast color is the icon color and the fallback text color
        navigationIconColor = BelsatroUtil.color().getContrastColor(backgroundColor);
        // After this line textColor is never null, so the unboxing in the setTextColor calls below
        // is always valid.
        if (textColor == null) textColor = navigationIconColor;

        updateIconColor(navigationIconColor);
        backgroundView.setBackgroundColor(backgroundColor);
        // The status bar gets a darker shade of the same background, using getDarkerColor with a
        // factor of 0.8.
        setStatusBarColor(BelsatroUtil.color().getDarkerColor(backgroundColor, 0.8f));

        ViewCompat.setElevation(appBar, elevation);

        // Both toolbar texts are cleared first, because only the non-centered branch sets them
        // again; the centered branch shows text through titleView and subtitleView instead.
        toolbar.setTitle(null);
        toolbar.setSubtitle(null);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) actionBar.show();

        BelsatroImageData image = data.getImage();
        // An image hides both text views here, but the centered branch below turns titleView back
        // on and shows subtitleView when the subtitle is non-empty.
        if (image != null) {

            ContestImageLoader.load(image).into(imageView);
            titleView.setText(null);
            toolbar.setSubtitle(null);
            titleView.setVisibility(GONE);
            subtitleView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);

            // Only images with transparency take the style's icon tint (for example a monochrome
            // logo); opaque images have any tint removed.
            if (image.hasAlpha()) {
                BelsatroUtil.image(imageView).changeIconTint(iconColorInt);
            } else {
                BelsatroUtil.image(imageView).changeIconTint(null);
            }
        } else {

            imageView.setVisibility(GONE);
            imageView.setImageDrawable(null);
            ImageLoader.clear(imageView);
        }

        // Centered gravity uses the custom text views; any other gravity, including 0 from a
        // missing style, uses the toolbar's built-in title and subtitle.
        if (gravity == Gravity.CENTER) {

            imageView.setScaleType(ImageView.ScaleType.FIT_START);

            String subTitle = data.getSubtitle();
            titleView.setVisibility(VISIBLE);
            subtitleView.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);

            subtitleView.setText(subTitle);

            // A text size above 1 is treated as sp and converted to pixels with a normal typeface,
            // so 18 becomes spToPx(18) px; sizes 0 or 1 keep the layout's size and use bold.
            if (textSize > 1) {
                StringUtils.setTypefaceStyle(titleView, Typeface.NORMAL);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BelsatroUtil.text().spToPx(textSize));
            } else {
                StringUtils.setTypefaceStyle(titleView, Typeface.BOLD);
            }

            StringUtils.setTypefaceStyle(subtitleView, Typeface.BOLD);
            titleView.setText(data.getTitle());

        } else {

            // In this branch the image view is made visible and fit-centered even when no image
            // was loaded above.
            imageView.setVisibility(VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            titleView.setVisibility(GONE);
            subtitleView.setVisibility(GONE);

            toolbar.setTitle(data.getTitle());
            toolbar.setSubtitle(data.getSubtitle());
        }

        titleView.setTextColor(textColor);
        subtitleView.setTextColor(textColor);
        toolbar.setTitleTextColor(textColor);
        toolbar.setSubtitleTextColor(textColor);
        // The same resolved color goes to all text targets, so titles and the right-side button
        // stay consistent on the chosen background.
        navigationView.setTextColor(textColor);

        // Padding from the style may be null when there is no style; the relayout calls after it
        // make the app bar measure again with the new padding, elevation and visibilities.
        BelsatroUtil.view(imageView).applyPadding(bgPadding);
        appBar.requestLayout();
        appBar.forceLayout();
        appBar.postInvalidate();
    }
}
