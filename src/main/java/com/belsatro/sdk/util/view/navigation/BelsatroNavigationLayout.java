/*
 * Builds a scrollable navigation bar of BelsatroNavigationView items from navigation block data,
 * with an optional profile view, header and footer around them, and draws up to two colored
 * highlight cards at the selected item. setNavigationBlock drives the build: it clears the data,
 * rebuilds the views through syncNavigationViews, and binds each item's data and style through
 * bindNavigationData. Selection passes through setSelectedNavigationIndex, which marks each item
 * and hands the chosen one to updateHighlight to size and move the highlight cards. When a
 * ViewPager2 is attached, page changes select items and scroll offsets move the highlight
 * directly, and the animated highlight methods return without acting.
 */
package com.belsatro.sdk.util.view.navigation;

import app.core.AppContext;

import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationBlockData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import java.util.ArrayList;

import app.util.ColorParser;

import app.toolbar.ButtonConfig;
import navigation.HighlightLayoutListener;
import navigation.HighlightWidthUpdater;
import navigation.NavigationListener;

import profile.ProfileView;

import app.util.StringUtils;

/**
 * It supports following configurations:
 * - orientation: HORIZONTAL,VERTICAL
 * - start and end highlight color
 * - header and footer views
 */

public class BelsatroNavigationLayout extends FrameLayout {

    /**
     * Container position used for the header when there is no profile view.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Parallel to navData by index: view i shows data i once syncNavigationViews and
     * bindNavigationData have run.
     */
    public final ArrayList<BelsatroNavigationView> navViews = new ArrayList<>();
    public final ArrayList<BelsatroNavigationData> navData = new ArrayList<>();

    /**
     * Given to every navigation view that syncNavigationViews creates, so it should be set before
     * the views are built or reapplied through setOnNavigationDataListener.
     */
    public NavigationListener navigationListener;
    public final HorizontalScrollView scrollView;
    public final LinearLayout navContainer;

    public int defaultHeight = FrameLayout.LayoutParams.WRAP_CONTENT;

    public BelsatroStyle style;
    /**
     * When null, each new item takes the orientation opposite to the container's.
     */
    public Integer itemOrientation = null;

    public ProfileView profileView;
    /**
     * Used only when itemHeight is also set; otherwise item sizes follow the container's
     * orientation.
     */
    public Integer itemWidth;
    /** Gap between items; FeedFragment's inner bar sets none. */
    public int itemSpacing;
    public Integer itemHeight;
    /**
     * The four padding fields are applied to new items only when all of them are non-null, as
     * setNavigationPadding sets them.
     */
    public Integer paddingLeft;
    public Integer paddingTop;
    public Integer paddingRight;
    public Integer paddingBottom;

    /**
     * -1 means no item is selected; it also makes the first setSelectedNavigationIndex(0) call
     * take effect.
     */
    public int selectedIndex = -1;
    public ViewPager2 viewPager;

    /**
     * A null color hides that highlight card; when both are null, updateHighlight hides both
     * cards.
     */
    public Integer startHighlightColor = null;
    public Integer endHighlightColor = null;
    public final CardView startHighlightView;
    public final CardView endHighlightView;
    /**
     * Null until the first highlight is applied, which gives the first highlight a zero animation
     * duration so it jumps into place.
     */
    public BelsatroNavigationView highlightedView;
    public int highlightPadding = AppContext.getDimen(R.dimen.item_spacing_50);

    /**
     * Header View
     */
    public View header;

    /**
     * Footer View
     */
    public View footer;

    /**
     * Installed by setViewPager: a click looks up the clicked data's position in navData and moves
     * the pager there, unless it is already the current page.
     */
    public final NavigationListener defaultNavigationListener = (pageTag, navigationData) -> {
        if (viewPager != null && navigationData != null) {
            int index = navData.indexOf(navigationData);

            if (index != viewPager.getCurrentItem() && index < viewPager.getAdapter().getItemCount()) {
                viewPager.setCurrentItem(index);
            }
        }
    };

    /**
     * Keeps the bar in step with the pager: selecting a page selects the matching item, and
     * scrolling moves the highlight between items.
     */
    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // Guards against pages with no matching view, such as a pager with more pages than
            // navigation items.
            if (navViews.size() > position && (position == 0 || navViews.get(position) != null)) {
                setSelectedNavigationIndex(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Skipped until a highlight exists, so no cards are moved while no item has been
            // highlighted.
            if (highlightedView != null) {
                updateHighlightForOffset(BelsatroNavigationLayout.this, position, positionOffset);
            }
        }
    };

    public BelsatroNavigationLayout(Context context) {
        this(context, null);
    }

    public BelsatroNavigationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BelsatroNavigationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The given defStyleAttr is not passed on; the superclass always gets 0.
        super(context, attrs, 0);

        // Create animation for the view when items get added/changed to get a nice effect
        setLayoutTransition(new LayoutTransition());

        // Inflating into this layout provides the scroll view, item container and both highlight
        // cards looked up below.
        LayoutInflater.from(context).inflate(R.layout.view_navigation, this, true);

        scrollView = findViewById(R.id.navigation_scroll_view);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);

        navContainer = findViewById(R.id.navigation_container);
        startHighlightView = findViewById(R.id.navigation_highlight_start);
        // A pivot at the top-left corner keeps transforms anchored at the card's origin, matching
        // the translations set from item edges.
        startHighlightView.setPivotX(0);
        startHighlightView.setPivotY(0);
        endHighlightView = findViewById(R.id.navigation_highlight_end);
        endHighlightView.setPivotX(0);
        endHighlightView.setPivotY(0);

        // Turns off clipping of children and of this layout's padding, so child views drawn past
        // those bounds still show.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Slides a highlight card to an item: by translationX to its left edge plus highlightPadding,
     * or by translationY to its top edge plus half the padding, so a vertical highlight of height
     * minus padding sits centered on the item.
     */
    public final void animateHighlightTo(CardView view, BelsatroNavigationView to) {
        // Don't animate if set as ViewPager2
        if (viewPager != null) {
            return;
        }

        boolean isHorizontal = navContainer.getOrientation() == LinearLayout.HORIZONTAL;

        int targetPosition = 0;

        if (isHorizontal) {
            targetPosition = to.getLeft() + highlightPadding;
        } else {
            targetPosition = to.getTop() + (highlightPadding / 2);
        }

        if (isHorizontal) {
            view.animate()
                    .translationX(targetPosition)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(highlightedView == null ? 0 : 300)
                    .start();
        } else {
            view.animate()
                    .translationY(targetPosition)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(highlightedView == null ? 0 : 300)
                    .start();
        }
    }

    /**
     * Changes a card's height; updateHighlight uses it for vertical bars. For an item 100 px high
     * with highlightPadding 20, the card animates to 80 px.
     */
    public final void animateStartHighlightWidth(CardView view, int targetHeight) {
        // Don't animate if set as ViewPager2
        if (viewPager != null) {
            return;
        }
        // The animation runs from the card's current measured height to the target, with no
        // duration on the first highlight.
        ValueAnimator animator = ValueAnimator.ofInt(view.getMeasuredHeight(), targetHeight);
        animator.setDuration(highlightedView == null ? 0 : 300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new HighlightWidthUpdater(view, 0));
        animator.start();
    }

    /**
     * Animates from the card's measured width to targetWidth and feeds each value to
     * HighlightWidthUpdater; updateHighlight uses it for horizontal bars.
     */
    public final void animateEndHighlightWidth(CardView view, int targetWidth) {
        // Don't animate if set as ViewPager2
        if (viewPager != null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(view.getMeasuredWidth(), targetWidth);
        animator.setDuration(highlightedView == null ? 0 : 300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new HighlightWidthUpdater(view, 1));
        animator.start();
    }

    /**
     * Adds or removes views until navViews has as many entries as navData. Surplus views are taken
     * from the front of the list, and new views are appended to navViews.
     */
    public final void syncNavigationViews() {
        int diff = navData.size() - navViews.size();

        if (diff == 0) {
            return;
        }

        int orientation = getOrientation();

        for (int i = 0; i < Math.abs(diff); i++) {
            if (diff < 0) {
                BelsatroNavigationView navView = navViews.remove(0);
                navContainer.removeView(navView);
            } else {
                BelsatroNavigationView navView = new BelsatroNavigationView(getContext());
                navView.queueSelection = false;
                navView.autoSelect = false;
                navView.animateSelection = false;
                navView.initViews();
                navView.setDefaultToMainFrameIfNoScreenOrFrame(true);
                // With itemOrientation unset, items run across the bar: a vertical bar gets
                // horizontal items, and a horizontal bar gets vertical items.
                navView.setOrientation(itemOrientation != null ? itemOrientation : ((orientation == LinearLayout.VERTICAL) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL));
                navView.setOnNavigationClickListener(navigationListener);
                navViews.add(navView);

                LinearLayout.LayoutParams layoutParams = null;
                // Fixed item size when both dimensions are set; otherwise a horizontal bar shares
                // its width equally by weight 1, and a vertical bar gives each item the full
                // width.
                if (itemWidth != null && itemHeight != null) {
                    layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                    navView.setMinimumHeight(0);
                } else if (getOrientation() == LinearLayout.HORIZONTAL) {
                    layoutParams = new LinearLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT, 1);
                } else {
                    layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }

                if (paddingLeft != null && paddingTop != null && paddingRight != null && paddingBottom != null) {
                    BelsatroUtil.view(navView)
                            .setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }

                // The container position skips the profile view and header, which sit before the
                // items. With both present, items 0, 1 and 2 go to positions 2, 3 and 4, ahead of
                // a footer added earlier. The position comes from i, so it equals the view's list
                // position only when navViews started out empty, as setNavigationBlock ensures.
                int index = this.profileView != null ? i + 1 : i;
                int spacerOffset = header != null ? +1 : 0;
                index = index + spacerOffset;

                navContainer.addView(navView, index, layoutParams);
            }
        }
    }

    /**
     * Stores the listener for views created later and sets it on the views that already exist.
     */
    public void setOnNavigationDataListener(NavigationListener listener) {
        this.navigationListener = listener;
        if (this.navViews != null && !this.navViews.isEmpty()) {
            for (BelsatroNavigationView navView : this.navViews) {
                navView.setOnNavigationClickListener(listener);
            }
        }
    }

    public int getOrientation() {
        return navContainer.getOrientation();
    }

    /**
     * Unlike syncNavigationViews, which gives new items the opposite orientation, this gives
     * existing items the same orientation as the container.
     */
    public void setOrientation(int orientation) {
        this.navContainer.setOrientation(orientation);

        if (this.navViews != null && !this.navViews.isEmpty()) {
            for (BelsatroNavigationView navView : this.navViews) {
                navView.setOrientation(orientation);
            }
        }

        // Change single item gravity according to orientation
        this.navContainer.setGravity(orientation == LinearLayout.HORIZONTAL ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL);

        // The enabled scroll bar also tells updateHighlightForOffset which axis to auto-scroll.
        if (orientation == LinearLayout.HORIZONTAL) {
            scrollView.setHorizontalScrollBarEnabled(true);
            scrollView.setVerticalScrollBarEnabled(false);
        } else {
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setVerticalScrollBarEnabled(true);
        }
    }

    /**
     * Inserts a view at position i. Existing layout params must be LinearLayout.LayoutParams
     * because of the cast. In a vertical bar the view fills the width; in a horizontal bar it
     * fills the height with weight 1.
     */
    public final void addToContainer(View v, int i) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
        int orientation = getOrientation();
        if (params == null) {
            params = new LinearLayout.LayoutParams((orientation == LinearLayout.VERTICAL) ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                    (orientation == LinearLayout.VERTICAL) ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT);
        } else {
            if (orientation == LinearLayout.VERTICAL) {
                params.width = LayoutParams.MATCH_PARENT;
            } else {
                params.height = LayoutParams.MATCH_PARENT;
                params.weight = 1;
            }
        }
        navContainer.addView(v, i, params);
    }

    /**
     * A style height above 0 is converted from dp to pixels; otherwise defaultHeight is used.
     * getLayoutParams must be non-null here, so the view needs layout params before this call.
     */
    public void setStyle(BelsatroStyle style) {
        this.style = style;

        BelsatroRectangle padding = null;
        Integer height = null;
        if (this.style != null) {
            padding = this.style.getPadding();

            int viewHeight = style.getHeight();
            if (viewHeight > 0) {
                height = BelsatroUtil.view().dpToPx(viewHeight);
            }
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        if (height != null) {
            // Set height from a style
            params.height = height;
        } else {
            // Set height from set field
            params.height = this.defaultHeight;
        }

        BelsatroUtil.view(this)
                .applyBackgroundColor(style)
                .applyPadding(padding);

        // Rebinding passes the new style to every item as its parent style.
        bindNavigationData();
    }

    /**
     * Loops over getNavItemCount so that navData and navViews of different sizes never index past
     * the shorter list. Each item gets a ButtonConfig keyed by its internal URL and carrying its
     * data.
     */
    public final void bindNavigationData() {
        for (int i = 0; i < getNavItemCount(); i++) {
            BelsatroNavigationData data = this.navData.get(i);
            BelsatroNavigationView navView = this.navViews.get(i);
            navView.setParentStyle(this.style);

            final String key = data.getInternalUrl();
            ButtonConfig buttonConfig = new ButtonConfig(key);
            buttonConfig.navigationData = data;
            navView.setButtonConfig(buttonConfig);
        }
    }

    /**
     * A null block, or one with no items, returns early and leaves the current bar unchanged.
     */
    public void setNavigationBlock(BelsatroNavigationBlockData data) {
        if (data == null || data.getNavList() == null || data.getNavList().isEmpty()) {
            return;
        }

        // Emptying navData and syncing removes every existing item view, so the profile, header
        // and footer are placed first and the items are then rebuilt at known positions.
        this.navData.clear();

        syncNavigationViews();
        bindNavigationData();

        if (data.getOrientation() != null) {
            // Maps "horizontal" to LinearLayout.HORIZONTAL (0) and any other value to
            // LinearLayout.VERTICAL (1). This is set before the items are rebuilt, so new items
            // take the new orientation.
            this.setOrientation(data.getOrientation().equals("horizontal") ? 0 : 1);
        }

        setStyle(data.getStyle());

        String startHighlightColor = data.getStartHighlightColor();
        if (!StringUtils.isBlank(startHighlightColor)) {
            this.startHighlightColor = ColorParser.parse(startHighlightColor);
        } else {
            this.startHighlightColor = null;
        }

        String endHighlightColor = data.getEndHighlightColor();
        if (!StringUtils.isBlank(endHighlightColor)) {
            this.endHighlightColor = ColorParser.parse(endHighlightColor);
        } else {
            this.endHighlightColor = null;
        }

        // The profile view is created only once, for a style whose modifier is "profile", and
        // stays at position 0 on later calls.
        if (this.profileView == null && this.style != null && "profile".equals(this.style.getModifier())) {
            this.profileView = new ProfileView(getContext());
            this.profileView.setParentStyle(this.style);
            addToContainer(this.profileView, 0);
        }

        if (data.getHeader() != null) {
            BelsatroArticleView headerView = new BelsatroArticleView(getContext());
            headerView.bindArticle(data.getHeader());

            setHeader(headerView);
        }

        if (data.getFooter() != null) {
            BelsatroArticleView footerView = new BelsatroArticleView(getContext());
            footerView.bindArticle(data.getFooter());

            setFooter(footerView);
        }

        // The items are rebuilt last, so syncNavigationViews can place them after the profile and
        // header and before the footer.
        this.navData.addAll(data.getNavList());

        syncNavigationViews();

        bindNavigationData();
    }

    /**
     * Get the index of the selected navigation
     * @return int
     */
    public int getCachedSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * The number of index pairs that are valid in both lists.
     */
    public int getNavItemCount() {
        return Math.min(this.navViews.size(), this.navData.size());
    }

    public final void setNavigationPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return super.getLayoutParams();
    }

    public void setDefaultHeight(int height) {
        defaultHeight = height;
    }

    /**
     * Finds the first navData entry equal to the argument; no match gives -1, which clears the
     * selection.
     */
    public void setSelectedNavigation(BelsatroNavigationData navigationData) {
        if (navigationData == null) {
            setSelectedNavigationIndex(-1);
        } else {
            int index = -1;
            for (int i = 0; i < navData.size(); i++) {
                BelsatroNavigationData row = navData.get(i);
                if (navigationData.equals(row)) {
                    index = i;
                    break;
                }
            }
            setSelectedNavigationIndex(index);
        }
    }

    /**
     * Set positioned selected in the navigation list
     * @param key String
     */
    public void setSelectedNavigationByKey(String key) {
        // A blank key clears the selection. Otherwise the first item whose internal URL passes
        // StringUtils.matchesKey is selected, and no match gives -1.
        if (StringUtils.isBlank(key)) {
            setSelectedNavigationIndex(-1);
        } else {
            int index = -1;
            for (int i = 0; i < navData.size(); i++) {
                BelsatroNavigationData row = navData.get(i);
                if (StringUtils.matchesKey(key, row.getInternalUrl())) {
                    index = i;
                    break;
                }
            }
            setSelectedNavigationIndex(index);
        }
    }

    /**
     * Set positioned selected in the navigation list
     * @param index int
     */
    public void setSelectedNavigationIndex(int index) {
        // Repeating the current index does nothing, so the highlight is not recomputed.
        if (selectedIndex == index) {
            return;
        }

        this.selectedIndex = index;

        BelsatroNavigationView selectedNavView = null;
        int childCount = this.navViews.size();

        // An index of -1 or one past the list selects nothing, so updateHighlight gets null and
        // hides both cards.
        for (int i = 0; i < childCount; i++) {
            BelsatroNavigationView navView = this.navViews.get(i);
            if (navView != null) {
                boolean selected = index == i;
                navView.setSelected(selected);
                if (selected) {
                    selectedNavView = navView;
                }
            }
        }

        updateHighlight(selectedNavView);
    }

    /**
     * Selects the position of the first view equal to the argument; an unknown view leaves the
     * selection as it is.
     */
    public void setSelectedView(BelsatroNavigationView selected) {
        for (int i = 0; i < this.navViews.size(); i++) {
            BelsatroNavigationView belsatroNavigationView = this.navViews.get(i);
            if (belsatroNavigationView != null && belsatroNavigationView.equals(selected)) {
                setSelectedNavigationIndex(i);
                return;
            }
        }
    }

    public void setHighlightPadding(int padding) {
        this.highlightPadding = padding;
    }

    /**
     * Resizes and moves the enabled highlight cards onto navView: horizontal bars put the start
     * card at the top and the end card at the bottom, vertical bars put them at the left and
     * right.
     */
    public final void updateHighlight(BelsatroNavigationView navView) {
        if (navView == null || (this.startHighlightColor == null && this.endHighlightColor == null)) {
            startHighlightView.setVisibility(View.GONE);
            endHighlightView.setVisibility(View.GONE);
            return;
        }

        // Check view's layout
        if (navView.getWidth() <= 0) {
            navView.addOnLayoutChangeListener(new HighlightLayoutListener(this, navView));
            return;
        }

        int width = navView.getMeasuredWidth();
        int height = navView.getMeasuredHeight();

        if (this.startHighlightColor != null) {
            if (navContainer.getOrientation() == LinearLayout.HORIZONTAL) {
                BelsatroUtil.view(startHighlightView)
                        .setGravity(Gravity.TOP)
                        .setVisibility(View.VISIBLE);
                // The horizontal inset is highlightPadding on each side: a 200 px item with
                // padding 10 gets a 180 px card.
                animateEndHighlightWidth(startHighlightView, width - highlightPadding * 2);
            } else {
                BelsatroUtil.view(startHighlightView)
                        .setGravity(Gravity.LEFT)
                        .setVisibility(View.VISIBLE);
                animateStartHighlightWidth(startHighlightView, height - highlightPadding);
            }
            startHighlightView.setCardBackgroundColor(this.startHighlightColor);
            animateHighlightTo(startHighlightView, navView);
        } else {
            startHighlightView.setVisibility(View.GONE);
        }

        if (this.endHighlightColor != null) {
            if (navContainer.getOrientation() == LinearLayout.HORIZONTAL) {
                BelsatroUtil.view(endHighlightView)
                        .setGravity(Gravity.BOTTOM)
                        .setVisibility(View.VISIBLE);
                animateEndHighlightWidth(endHighlightView, width - highlightPadding * 2);
            } else {
                BelsatroUtil.view(endHighlightView)
                        .setGravity(Gravity.RIGHT)
                        .setVisibility(View.VISIBLE);
                animateStartHighlightWidth(endHighlightView, height - highlightPadding);
            }
            endHighlightView.setCardBackgroundColor(this.endHighlightColor);
            animateHighlightTo(endHighlightView, navView);
        } else {
            endHighlightView.setVisibility(View.GONE);
        }

        this.highlightedView = navView;
    }

    /**
     * Blends position and width between item index and the next one by the pager's offset, setting
     * sizes directly instead of animating. The last item has no next item, so nothing happens
     * there.
     */
    public static void updateHighlightForOffset(BelsatroNavigationLayout layout, int index, float offset) {
        if (layout.navViews.size() > (index + 1)) {
            View view = layout.navViews.get(index);
            View nextView = layout.navViews.get(index + 1);

            int width = view.getMeasuredWidth() - (layout.highlightPadding * 2);
            int nextWidth = nextView.getMeasuredWidth() - (layout.highlightPadding * 2);

            int left = view.getLeft() + layout.highlightPadding;
            int nextLeft = nextView.getLeft() + layout.highlightPadding;

            // Interpolate between the current and the next item
            width = (int) ((width * (1.0f - offset)) + (nextWidth * offset));
            left = (int) (((int) (left * (1.0f - offset))) + (nextLeft * offset));

            layout.startHighlightView.getLayoutParams().width = width;
            layout.startHighlightView.requestLayout();
            layout.startHighlightView.setTranslationX(left);

            layout.endHighlightView.getLayoutParams().width = width;
            layout.endHighlightView.requestLayout();
            layout.endHighlightView.setTranslationX(left);

            // In a horizontal bar, while the scroll position is less than half this layout's
            // width, the scroll view moves so the highlight's left edge sits half a layout width
            // from the visible start.
            if (layout.scrollView.isHorizontalScrollBarEnabled()) {
                int scrollX = layout.scrollView.getScrollX();
                int targetScrollX = layout.getMeasuredWidth() / 2;
                if (scrollX < targetScrollX) {
                    layout.scrollView.smoothScrollTo(left - targetScrollX, 0);
                }
            } else if (layout.scrollView.isVerticalScrollBarEnabled()) {
                int scrollY = layout.scrollView.getScrollY();
                int targetScrollY = layout.getMeasuredHeight() / 2;
                if (scrollY < targetScrollY) {
                    layout.scrollView.smoothScrollTo(left - targetScrollY, 0);
                }
            }
        }
    }

    /*
     * View pager
     */

    public void setViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
        this.viewPager.registerOnPageChangeCallback(pageChangeCallback);
        // Default nav click listener when using with ViewPager
        setOnNavigationDataListener(defaultNavigationListener);
    }

    /**
     * Add header view to the navigation container, after the profile view if there is one
     * @param header View
     */
    public void setHeader(View header) {
        // Any previous header is removed first, so calling this again replaces the header instead
        // of adding a second one.
        if (this.header != null) {
            navContainer.removeView(this.header);
        }
        this.header = header;
        // Placed right after the profile view when one exists, otherwise at position 0, ahead of
        // every item.
        addToContainer(header, (this.profileView != null) ? 1 : DEFAULT_INDEX);
    }

    /**
     * Add footer view to the navigation container
     * @param footer View
     */
    public void setFooter(View footer) {
        if (this.footer != null) {
            navContainer.removeView(this.footer);
        }
        // In a vertical bar the given view is placed inside the inflated footer layout, and
        // this.footer holds that wrapper, so a later call removes the wrapper and its content
        // together.
        if (getOrientation() == LinearLayout.VERTICAL) {
            // Vertical footer is wrapped in a LinearLayout container
            LinearLayout footerContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.nav_view_footer, navContainer, false);
            footerContainer.setOrientation(getOrientation());
            this.footer = footerContainer;

            // Add content view inside footer view
            FrameLayout footerContent = footerContainer.findViewById(R.id.footer_content);
            footerContent.addView(footer);
        } else {
            this.footer = footer;
        }
        // Added after every existing child; items inserted later by syncNavigationViews go at
        // computed positions ahead of it.
        addToContainer(this.footer, navContainer.getChildCount());
    }

}
