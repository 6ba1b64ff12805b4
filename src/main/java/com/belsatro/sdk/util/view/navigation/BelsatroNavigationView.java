/*
 * A clickable navigation item that inflates an icon and title into an inner LinearLayout, lays
 * them out for its orientation, styles them from a ButtonConfig plus two BelsatroStyle layers, and
 * navigates by the navigation data's link when clicked. setButtonConfig and setParentStyle run a
 * full refresh. setSelected goes through updateSelection, which raises the selectionChanged flag;
 * refresh(false) only proceeds while that flag is up, and applyIconTint clears it. A click reaches
 * the config's own listener, then either the listener from setOnClickListener or
 * performNavigation. initViews must run before any member that touches content, iconView or
 * titleView.
 */
package com.belsatro.sdk.util.view.navigation;

import app.core.AppContext;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.service.image.BelsatroImageView;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;

import app.util.ColorParser;

import org.json.JSONObject;

import images.ContestImageLoader;
import app.toolbar.ButtonConfig;
import navigation.NavigationListener;

import app.image3.DispatchTask;
import app.image3.ImageRequest;
import app.image3.ImageLoader;
import app.log.Logger2;

import app.util.StringUtils;

public class BelsatroNavigationView extends FrameLayout {
    /**
     * Inflated inner layout holding the icon and title; this view's orientation is read from and
     * written to it.
     */
    public LinearLayout content;
    public BelsatroImageView iconView;
    public TextView titleView;
    /**
     * Set through the overridden setOnClickListener; when non-null it replaces performNavigation
     * on click.
     */
    public View.OnClickListener onClickListener;

    /**
     * Style of the enclosing container; in refresh the navigation data's own style overrides most
     * of its values.
     */
    public BelsatroStyle parentStyle;
    public ButtonConfig buttonConfig;
    public NavigationListener navigationListener;

    /**
     * When a link gives neither frame nor screen key and is not a screen link, true targets the
     * "main" frame instead of the stored fallback screen.
     */
    public boolean isDefaultToMainFrameIfNoScreenOrFrame = false;
    /**
     * Raised by updateSelection only when the selected state really flips; refresh(false) returns
     * unless it is set, and applyIconTint reads and clears it.
     */
    public boolean selectionChanged = false;
    /**
     * Together with buttonConfig.hideTitleInToolbar, hides the title in refresh.
     */
    public boolean inToolbar = false;
    /** Selection behaviour of an item in a navigation bar; the bar turns all three off. */
    public boolean queueSelection = true;
    public boolean autoSelect = true;
    public boolean animateSelection = true;

    /**
     * Does not inflate the layout, so content, iconView and titleView stay null until initViews is
     * called.
     */
    public BelsatroNavigationView(@NonNull Context context) {
        super(context);
    }

    public BelsatroNavigationView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout into this view with attachToRoot true, then looks up the children that
     * every later method relies on.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_navigation_view, this, true);

        content = findViewById(R.id.content);
        // Keeps the item at least 16dp tall, even when the icon and title are both hidden.
        setMinimumHeight(BelsatroUtil.view().dpToPx(16));
        content.setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        // Registers on super because this class overrides setOnClickListener to only store the
        // listener; this lambda is the single dispatcher for every click.
        super.setOnClickListener(view -> {
            // A button's own listener (ButtonConfig.clickListener: toolbar actions) hears its clicks too.
            if(buttonConfig != null && buttonConfig.clickListener != null && buttonConfig.clickListener != onClickListener) {
                buttonConfig.clickListener.onClick(view);
            }
            // With no custom listener, a click navigates by the button's navigation data.
            if(onClickListener == null) {
                performNavigation();
            } else {
                onClickListener.onClick(view);
            }
        });
        setClipToPadding(false);
        setClipChildren(false);

        iconView = findViewById(R.id.icon);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        titleView = findViewById(R.id.title);

        // Reapplies the inflated orientation now that iconView and titleView are found, since
        // setOrientation skips the layout work while either is null.
        setOrientation(getOrientation());
        // With no buttonConfig yet this returns at once; setButtonConfig repeats the refresh
        // later.
        refresh(true);
    }

    public void setInToolbar(final boolean isInToolbar) {
        inToolbar = isInToolbar;
    }

    /**
     * Walks up the parent chain recursively and returns the nearest BelsatroNavigationLayout
     * ancestor. It returns null for a null view, at the root, or when a parent is not a View.
     */
    public static BelsatroNavigationLayout findNavigationLayout(final View view) {
        if(view == null) {
            return null;
        }

        ViewParent viewParent = view.getParent();
        if(viewParent == null) {
            return null;
        }

        if(viewParent instanceof BelsatroNavigationLayout) {
            return (BelsatroNavigationLayout)viewParent;
        }

        if(viewParent instanceof View) {
            return findNavigationLayout((View) viewParent);
        }

        return null;
    }

    public int getOrientation() {
        return content.getOrientation();
    }

    /**
     * Vertical items get a 10dp title pinned to the bottom and an icon that fills the width and
     * takes the leftover height (height 0, weight 1). Horizontal items get a fixed 36dp square
     * icon (weight 0) and a 16dp title that takes the leftover width (weight 1).
     */
    public void setOrientation(final int orientation) {
        content.setOrientation(orientation);

        // The inner layout's orientation is set even when the children are missing; only the child
        // layout work is skipped.
        if(titleView == null || iconView == null) {
            return;
        }

        content.setGravity(orientation == LinearLayout.VERTICAL ? Gravity.CENTER : Gravity.CENTER_VERTICAL);

        int titleMargin;
        final int layoutDirection = getLayoutDirection();
        final Resources res = getResources();
        // Base size only; refresh replaces it with any size from the styles.
        setTextSize(orientation == LinearLayout.VERTICAL ? 10 : 16);

        // Both casts rely on the children sitting in the inner LinearLayout, whose
        // LinearLayout.LayoutParams extend MarginLayoutParams.
        ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();

        if(orientation == LinearLayout.HORIZONTAL) {
            titleMargin = res.getDimensionPixelSize(R.dimen.belsatro_navigation_space_horizontal);
            final int spaceSides = res.getDimensionPixelSize(R.dimen.belsatro_navigation_space_horizontal);

            // Aligns the title toward the icon's side: left for left-to-right layouts, right
            // otherwise.
            if(layoutDirection == LAYOUT_DIRECTION_LTR /*0*/) {
                titleView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            } else {
                titleView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            }

            titleView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageParams.height = BelsatroUtil.view().dpToPx(36f);
            imageParams.width = BelsatroUtil.view().dpToPx(36f);

            // Both margins come from the same dimension. With the icon first, a 16px dimension
            // puts 16px on each side of the title; otherwise each side gets 8px.
            if(iconView.equals(content.getChildAt(0))) {
                titleParams.leftMargin = spaceSides;
                titleParams.rightMargin = spaceSides;
            } else {
                titleParams.leftMargin = titleMargin / 2;
                titleParams.rightMargin = titleMargin / 2;
            }

            // This is the same params object as titleParams, so setLayoutParams also requests
            // layout for the margin changes above.
            LinearLayout.LayoutParams titleParams2 = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            titleParams2.weight = 1;
            titleView.setLayoutParams(titleParams2);

            LinearLayout.LayoutParams iconParams2 = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            iconParams2.weight = 0;
            iconView.setLayoutParams(iconParams2);
        } else {
            titleView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);

            LinearLayout.LayoutParams titleParams2 = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            titleParams2.weight = 0;
            titleView.setLayoutParams(titleParams2);

            // A height of 0 with weight 1 lets the icon take all the height the title leaves.
            imageParams.height = 0;
            imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            titleParams.leftMargin = 0;
            titleParams.rightMargin = 0;

            LinearLayout.LayoutParams iconParams2 = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            iconParams2.weight = 1;
            iconView.setLayoutParams(iconParams2);
        }
    }

    /**
     * Navigation runs only when the item goes from unselected to selected and updateOnClick is
     * true. Example: setSelected(true) on an unselected item sets selectionChanged, refreshes,
     * then navigates. Calling it with an unchanged state still refreshes, but refresh(false)
     * returns early when no flag is pending.
     */
    public final void updateSelection(final boolean selected, final boolean updateOnClick) {
        boolean callNavigation = false;
        if(isSelected() != selected) {
            selectionChanged = true;
            callNavigation = selected && updateOnClick;
        }

        // Calls super because this class's setSelected routes back into this method, which would
        // recurse.
        super.setSelected(selected);
        refresh(false);
        if(callNavigation) {
            // Runs after the refresh, so the selected look is applied before navigating.
            performNavigation();
        }
    }

    /**
     * Resolves the link of buttonConfig.navigationData in order: browser links open directly; then
     * a target frame, which goes to navigationListener; then a native screen key. Missing frame
     * and screen keys are filled from the link key, the "main" frame or a stored fallback screen.
     */
    public final void performNavigation() {
        if(buttonConfig == null) {
            return;
        }
        BelsatroNavigationData navigationData = buttonConfig.navigationData;
        if(navigationData == null) {
            return;
        }
        String targetFrameId = navigationData.getTargetFrameId();
        String nativeScreenKey = navigationData.getScreenKey();
        final LinkEngine linkEngine = BelsatroUtil.link(navigationData.getInternalUrl());

        // Without a defined link nothing is navigated. In a BelsatroScreenActivity, only the
        // left-gravity drawer calls below run, and only when a drawer layout exists.
        if(linkEngine.isNavigationUndefined()) {
            final Context context = getContext();
            if(context instanceof BelsatroScreenActivity) {
                final BelsatroScreenActivity screenActivity = (BelsatroScreenActivity) context;
                final DrawerLayout drawerLayout = screenActivity.drawerLayout;
                if(drawerLayout == null) {
                    return;
                }
                if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
            }
            return;
        }

        String target = linkEngine.getType();

        // Browser links skip the frame and screen logic; the item is deselected afterwards, and
        // setSelected(false) never navigates again.
        if("browser".equals(target)) {
            navigationData.navigateToScreen();
            setSelected(false);
            return;
        }

        // Neither key is configured, so one is derived from the link.
        if(StringUtils.isEmpty(targetFrameId) && StringUtils.isEmpty(nativeScreenKey)) {
            if ("screen".equals(target)) {
                // For a screen link, a key that is empty, differs from the current screen's key,
                // or comes from a context that is not a BelsatroScreenActivity falls through and
                // is opened below. Only a match with the current screen closes the left drawer and
                // stops here.
                nativeScreenKey = linkEngine.getKey();

                final Context context = getContext();
                if (StringUtils.isEmpty(nativeScreenKey) || !(context instanceof BelsatroScreenActivity) || !nativeScreenKey.equalsIgnoreCase(((BelsatroScreenActivity) getContext()).getScreenKey())) {
                } else {
                    final Context context1 = getContext();
                    if(context1 instanceof BelsatroScreenActivity) {
                        final BelsatroScreenActivity screenActivity = (BelsatroScreenActivity) context1;
                        final DrawerLayout drawerLayout = screenActivity.drawerLayout;
                        if(drawerLayout == null) {
                            return;
                        }
                        if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                            drawerLayout.closeDrawer(Gravity.LEFT);
                        }
                    }
                    return;
                }
            } else if(isDefaultToMainFrameIfNoScreenOrFrame) {
                targetFrameId = "main";
            } else {
                // May be null, in which case neither branch below opens anything.
                nativeScreenKey = AppContext.instance.preferences.getString("belsatro_app_fallback_screen", null);
            }
        }

        // Open target frame
        if(!StringUtils.isEmpty(targetFrameId)) {
            // A frame id wins over a screen key; without a listener the screen opens instead.
            if(navigationListener != null) {
                navigationListener.onNavigate(targetFrameId, navigationData);
            } else {
                Logger2.d("BelsatroNavigationView", "Unable to open target frame, opening default screen instead");
                navigationData.navigateToScreen();
            }
        }
        // Open native screen
        else if(!StringUtils.isEmpty(nativeScreenKey)) {
            // Deselected after opening so the item does not stay highlighted for the screen it
            // left.
            navigationData.navigateToScreen();
            setSelected(false);
        }

        // Remember the chosen alternate screen or app, then finish the current activity
        if("screen".equals(target)) {
            if(buttonConfig != null) {
                BelsatroNavigationData navData = buttonConfig.navigationData;
                if (navData != null) {
                    LinkEngine linkEngine2 = BelsatroUtil.link(navData.getInternalUrl());
                    String type = linkEngine2.getType();
                    String key = linkEngine2.getKey();
                    if (type != null) {
                        switch (type) {
                            case "app":
                                AppContext.instance.preferences.putString("belsatro_alt_app", key);
                                break;
                            case "screen":
                                AppContext.instance.preferences.putString("belsatro_alt_screen", key);
                                break;
                        }
                    }
                }
            }

            final Context context = getContext();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * A non-null tint is used for both states. Otherwise primary and secondary swap with the
     * selection: selected gives (secondary, primary), unselected gives (primary, secondary).
     * Example: with a null tint, primary red, secondary blue and the item selected, changeIconTint
     * receives blue then red.
     */
    public final void applyIconTint(final @Nullable Integer tint, final @Nullable Integer colorPrimary, final @Nullable Integer colorSecondary) {
        // The flag is consumed here, so only the first tint after a selection change is applied as
        // instant.
        boolean instantSelectionChange = selectionChanged;
        if(instantSelectionChange) {
            selectionChanged = false;
        }

        // Prioritize the tint
        Integer selectedColor;
        Integer unSelectedColor;
        if(tint != null) {
            selectedColor = tint;
            unSelectedColor = tint;
        } else if(colorPrimary != null || colorSecondary != null) {
            if(isSelected()) {
                selectedColor = colorSecondary;
                unSelectedColor = colorPrimary;
            } else {
                selectedColor = colorPrimary;
                unSelectedColor = colorSecondary;
            }
        } else {
            selectedColor = null;
            unSelectedColor = null;
        }
        // A null selected colour, for example a selected item with only a primary colour, clears
        // the filter instead of tinting.
        if(selectedColor == null) {
            iconView.setColorFilter(null);
        } else {
            BelsatroNavigationData navigationData = (buttonConfig == null || buttonConfig.navigationData == null) ? null : buttonConfig.navigationData;
            BelsatroImageData iconData = (navigationData == null) ? null : buttonConfig.navigationData.getIcon();
            // A remote icon without alpha, or no icon at all, is tinted only when a resource icon
            // is configured; otherwise the filter is cleared.
            if(iconData == null || !iconData.hasAlpha()) {
                // Icon wont be tinted unless there is a transparent image, so set null
                if(buttonConfig == null || buttonConfig.iconRes == null) {
                    iconView.setColorFilter(null);
                    return;
                }
            }
            BelsatroUtil.image(iconView).changeIconTint(instantSelectionChange, selectedColor, unSelectedColor);
        }
    }

    /**
     * A full refresh redoes the title, icons, colours, font, background, size and padding. A
     * partial call with forceFullRefresh false does this only when a selection change is pending.
     */
    public final void refresh(final boolean forceFullRefresh) {
        if(buttonConfig == null) {
            return;
        }
        if(!forceFullRefresh && !selectionChanged) {
            return;
        }

        // Only in horizontal
        if(getOrientation() != LinearLayout.VERTICAL) {
            BelsatroNavigationData navigationData = buttonConfig.navigationData;
            if(navigationData != null) {
                LinkEngine linkEngine = BelsatroUtil.link(navigationData.getInternalUrl());
                String target = linkEngine.getType();
                if (!StringUtils.isEmpty(target)) {
                    String navigationKey = linkEngine.getKey();
                    // Automatically evaluate "isSelected" based on the currently shown screen
                    if ("screen".equals(target)) {
                        boolean isCurrentScreenTarget = false;
                        final Context context = getContext();
                        if (!StringUtils.isEmpty(navigationKey) && context instanceof BelsatroScreenActivity) {
                            isCurrentScreenTarget = navigationKey.equalsIgnoreCase(((BelsatroScreenActivity) getContext()).getScreenKey());
                        }

                        if (isCurrentScreenTarget != isSelected()) {
                            updateSelection(isCurrentScreenTarget, false);
                        }
                    }
                }
            }
        }

        // The config's title takes precedence over the navigation data's title.
        String title = null;
        if(!TextUtils.isEmpty(buttonConfig.title)) {
            title = buttonConfig.title;
        } else if(buttonConfig.navigationData != null) {
            title = buttonConfig.navigationData.getTitle();
        }

        Integer iconRes = buttonConfig.iconRes;
        BelsatroImageData icon = buttonConfig.navigationData == null ? null : buttonConfig.navigationData.getIcon();

        // An empty title hides the view, so the icon can centre alone.
        if(inToolbar && buttonConfig.hideTitleInToolbar) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }

        // cross_fade and cross_fade_duration in the custom data control the icon fade; they
        // default to on and 400.
        boolean animateChange = true;
        int animDuration = 400;
        BelsatroNavigationData navigationData = buttonConfig.navigationData;
        if(navigationData != null) {
            JSONObject customData = navigationData.getCustomData();
            if(customData != null) {
                animateChange = customData.optBoolean("cross_fade", true);
                animDuration = customData.optInt("cross_fade_duration", 400);
            }
        }
        BelsatroImageData altIcon = buttonConfig.navigationData == null ? null : buttonConfig.navigationData.getAltIcon();

        final ImageLoader imageLoader = ImageLoader.getInstance();
        // Preload both icons so switching between them is instant
        if(icon != null) {
            ImageRequest request = ContestImageLoader.load(icon);
            imageLoader.executor.execute(new DispatchTask(0, imageLoader, request));
        }
        if(altIcon != null) {
            ImageRequest request = ContestImageLoader.load(altIcon);
            imageLoader.executor.execute(new DispatchTask(0, imageLoader, request));
        }

        // A selected item shows the alternate icon when one exists; otherwise the normal icon is
        // shown in both states.
        if (isSelected() && altIcon != null) {
            ImageRequest request = ContestImageLoader.load(altIcon);
            request.placeholderResId = 0;
            request.fadeIn = animateChange;
            request.fadeDuration = animDuration;
            request.loadInto(iconView);
        } else if(icon != null) {
            ImageRequest request = ContestImageLoader.load(icon);
            request.placeholderResId = 0;
            request.fadeIn = animateChange;
            request.fadeDuration = animDuration;
            request.loadInto(iconView);
        }
        // The resource icon is used only when there is no remote icon.
        if(icon == null && iconRes != null) {
            iconView.setImageResource(iconRes);
        }
        // Visibility depends on the normal icon or a resource, so an alternate icon alone leaves
        // the icon hidden.
        boolean hasImage = icon != null || iconRes != null;
        iconView.setVisibility(hasImage ? View.VISIBLE : View.GONE);

        // Precedence, lowest first: button config colours, then the parent style, then the item
        // style. The item style's text colour fills textColorOverride only when no earlier layer
        // set it.
        Integer tintOverride = null;
        Integer textColorOverride = null;
        if(buttonConfig != null) {
            tintOverride = buttonConfig.iconColor == null ? null : buttonConfig.iconColor;
            textColorOverride = buttonConfig.textColor;
        }

        Integer textSize = null;

        Integer parentTint = null;
        Integer primaryColor = null;
        Integer secondaryColor = null;
        String fontKey = null;

        if(parentStyle != null) {
            String textColorString = parentStyle.getTextColor();
            String tintString = parentStyle.getIconTint();
            String primaryColorString = parentStyle.getPrimaryColor();
            String secondaryColorString = parentStyle.getSecondaryColor();
            fontKey = parentStyle.getFontKey();

            if(!StringUtils.isEmpty(textColorString)) {
                textColorOverride = ColorParser.parse(textColorString);
                // parentTint ends up as the selected text colour: the item style's text colour if
                // set, else the parent style's.
                parentTint = textColorOverride;
            }
            if(!StringUtils.isEmpty(tintString)) {
                tintOverride = ColorParser.parse(tintString);
            }
            if(!StringUtils.isEmpty(primaryColorString)) {
                primaryColor = ColorParser.parse(primaryColorString);
            }
            if(!StringUtils.isEmpty(secondaryColorString)) {
                secondaryColor = ColorParser.parse(secondaryColorString);
            }

            textSize = parentStyle.getTextSize();
        }

        BelsatroStyle style = (buttonConfig == null || buttonConfig.navigationData == null || buttonConfig.navigationData.getStyle() == null) ? null : buttonConfig.navigationData.getStyle();
        Integer bgColor = null;
        String bgColorStr = null;

        Integer textSizeSelected = null;
        String fontKeySelected = null;
        BelsatroRectangle padding = null;

        if(style != null) {
            String textColorString = style.getTextColor();
            String tintString = style.getIconTint();
            bgColorStr = style.getBgColor();
            String primaryColorString = style.getPrimaryColor();
            String secondaryColorString = style.getSecondaryColor();
            fontKeySelected = style.getFontKey();

            if (!StringUtils.isEmpty(textColorString)) {
                parentTint = ColorParser.parse(textColorString);
                if (textColorOverride == null) {
                    textColorOverride = parentTint;
                }
            }
            if(!StringUtils.isEmpty(tintString)) {
                tintOverride = ColorParser.parse(tintString);
            }
            if(!StringUtils.isEmpty(bgColorStr)) {
                bgColor = ColorParser.parse(bgColorStr);
            }
            if(!StringUtils.isEmpty(primaryColorString)) {
                primaryColor = ColorParser.parse(primaryColorString);
            }
            if(!StringUtils.isEmpty(secondaryColorString)) {
                secondaryColor = ColorParser.parse(secondaryColorString);
            }

            // Item-style sizes of 5 or less are ignored; a larger size applies only while
            // selected.
            textSizeSelected = style.getTextSize() > 5 ? style.getTextSize() : null;
            fontKey = StringUtils.isEmpty(fontKeySelected) ? fontKey : fontKeySelected;
            padding = style.getPadding();
        }
        // Tint is applied before the black defaults below, so missing primary or secondary colours
        // can still clear the filter; the defaults only affect the text.
        applyIconTint(tintOverride, primaryColor, secondaryColor);
        primaryColor = primaryColor == null ? Color.BLACK : primaryColor;
        secondaryColor = secondaryColor == null ? Color.BLACK : secondaryColor;

        // Apply font
        if(StringUtils.isEmpty(fontKey)) {
            titleView.setTypeface(isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        } else {
            BelsatroUtil.text(titleView).setFont(fontKey);
        }

        // The background colour shows only while selected; unselected items get colour 0, which is
        // transparent in Android colour ints.
        if(bgColor != null && isSelected()) {
            BelsatroUtil.view(this).setupRippleBackground(bgColor, BelsatroUtil.color().getContrastColor(bgColor));
        } else {
            BelsatroUtil.view(this).setupRippleBackground(0, BelsatroUtil.color().getContrastColor(0));
        }

        clearAnimation();
        // Selected text uses parentTint and unselected text uses textColorOverride; if that is
        // null, it falls back to secondary or primary, both black when unset.
        Integer text_color = isSelected() ? parentTint : textColorOverride;
        if(text_color == null) {
            text_color = isSelected() ? secondaryColor : primaryColor;
        }
        titleView.setTextColor(text_color);

        // A missing base size or one under 6 becomes 10 vertically or 16 horizontally; for
        // example, a parent size of 4 on a horizontal item gives 16.
        textSize = (textSize == null || textSize < 6) ? (getOrientation() == LinearLayout.VERTICAL ? 10 : 16) : textSize;

        // With a selected size, both states animate between the base and selected sizes; without
        // one, the base size is set directly.
        if(textSizeSelected != null) {
            textSize = !isSelected() ? textSize : textSizeSelected;
            BelsatroUtil.text(titleView).animateTextSizeChangeDp(textSize);
        } else {
            setTextSize(textSize);
        }

        // Padding is applied only when the item style provides it; an absent padding leaves the
        // previous one in place.
        if(padding != null) {
            BelsatroUtil.view(this).applyPadding(padding);
        }

        setText(title);
    }

    public void setButtonConfig(ButtonConfig config) {
        this.buttonConfig = config;
        refresh(true);
    }

    public void setParentStyle(BelsatroStyle parentStyle) {
        this.parentStyle = parentStyle;
        refresh(true);
    }

    @Override
    public void setSelected(final boolean selected) {
        // Selecting an item here also navigates, because updateOnClick is true.
        updateSelection(selected, true);
    }

    @Override
    public void setOnClickListener(@Nullable final View.OnClickListener listener) {
        // Only stores the listener; the dispatcher registered in initViews calls it in place of
        // performNavigation.
        onClickListener = listener;
    }

    public void setText(final String text) {
        // The text goes through an html helper rather than TextView.setText.
        BelsatroUtil.text(titleView).html(text);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setImage(final int resourceId) {
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(resourceId);
    }

    public void setImage(BelsatroImageData imageData) {
        // A null image hides the icon.
        iconView.setVisibility(imageData == null ? GONE : VISIBLE);
        if(imageData != null) {
            ImageRequest request = ContestImageLoader.load(imageData);
            request.placeholderResId = 0;
            request.loadInto(iconView);
        }
    }

    public void setImageTint(final Integer color) {
        // Passing one colour for all three arguments takes the tint branch, so both states get the
        // same colour.
        applyIconTint(color, color, color);
    }

    private void setTextSize(int value) {
        // Sizes are in dp, matching the 10 and 16 defaults used elsewhere.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public void setOnNavigationClickListener(NavigationListener listener) {
        // Receives frame targets from performNavigation; without it, frame links open a screen
        // instead.
        navigationListener = listener;
    }

    public void setDefaultToMainFrameIfNoScreenOrFrame(boolean value) {
        isDefaultToMainFrameIfNoScreenOrFrame = value;
    }
}
