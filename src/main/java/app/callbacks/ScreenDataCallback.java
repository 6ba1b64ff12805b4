/*
 * Applies freshly loaded screen data to a BelsatroScreenActivity and doubles as its swipe-refresh
 * listener. onDataLoaded stores the data, resolves the content type from the launch arguments or
 * the screen's navigation, and closes the activity when no usable type results. It then configures
 * the activity's ContentPagerAdapter and sets per-type window options. Once per activity it
 * decides whether the page is a swipe-to-close popup, which picks between the view pager and the
 * fragment container. For most types it then styles bars and background, fills the toolbar, ad
 * panels and bottom navigation, and places the first page, while three image and
 * participant-editing types skip that styling.
 */
package app.callbacks;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationBlockData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.db.realm.model.app.BelsatroToolbarData;
import com.belsatro.sdk.db.realm.model.article.BelsatroGradient;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;
import com.belsatro.sdk.util.view.ad.BelsatroAdView;

import app.toolbar.ButtonConfig;
import app.core.AppContext;
import app.model.ResourcePool;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.datastore.DataCallback;
import app.fragment.BaseFragment;
import app.util.StringUtils;

public final class ScreenDataCallback implements DataCallback, SwipeRefreshLayout.OnRefreshListener {
    private final BelsatroScreenActivity activity;

    public ScreenDataCallback(BelsatroScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(Object result) {
        BelsatroScreenActivity screenActivity = this.activity;
        // The result is stored even when null; a null result skips everything else, so earlier
        // views and adapter state stay as they were.
        screenActivity.screenData = (BelsatroScreenData) result;
        if (screenActivity.screenData != null) {
            // The type is resolved only when the activity has none yet. It comes from the
            // arguments' link, and a null or "screen" type falls back to the default nav item,
            // then to the first bottom nav entry, and otherwise to null, which closes the screen
            // below.
            if (StringUtils.isBlank(screenActivity.contentType)) {
                final LinkEngine engine = BelsatroUtil.link(screenActivity.arguments);
                screenActivity.contentType = engine.getType();
                if (screenActivity.contentType == null || screenActivity.contentType.equals("screen")) {
                    if (screenActivity.screenData != null) {
                        BelsatroNavigationData navItem = screenActivity.screenData.getDefaultNavItem();
                        if (navItem != null) {
                            final LinkEngine link = BelsatroUtil.link(navItem.getInternalUrl());
                            screenActivity.contentType = link.getType();
                            // The nav item URL's data is merged into the arguments; a null bundle
                            // keeps the current arguments while the type still comes from the nav
                            // item.
                            final Bundle bundle = link.updateDataFromUrl(screenActivity.arguments);
                            if (bundle != null) {
                                screenActivity.arguments = bundle;
                            }
                        }
                        else if (screenActivity.screenData.getBottomNav() != null && screenActivity.screenData.getBottomNav().getNavList().size() > 0) {
                            // Example: a screen with no default nav item but bottom entries [a, b]
                            // takes its type and arguments from a.
                            BelsatroNavigationData selected = screenActivity.screenData.getBottomNav().getNavList().first();
                            if (selected != null) {
                                final LinkEngine link = BelsatroUtil.link(selected.getInternalUrl());
                                screenActivity.contentType = link.getType();
                                final Bundle bundle = link.updateDataFromUrl(screenActivity.arguments);
                                if (bundle != null) {
                                    screenActivity.arguments = bundle;
                                }
                            }
                            else {
                                //nothing to show
                                screenActivity.contentType = null;
                            }
                        }
                        else {
                            //nothing to show
                            screenActivity.contentType = null;
                        }
                    }
                }
            }

            // A screen without a type closes, and nothing below is set up for it.
            if (TextUtils.isEmpty(screenActivity.contentType) || "app".equals(screenActivity.contentType)) {
                // The "app" type is handled the same way as a missing one.
                screenActivity.log("Closing screen[%s] without type", screenActivity.getScreenKey());
                screenActivity.finish();
                return;
            }
            // Created only on the first delivery, with the type and arguments of that moment;
            // later deliveries reuse it and only replace its screenData below.
            if (screenActivity.pagerAdapter == null) {
                screenActivity.pagerAdapter = new ContentPagerAdapter(screenActivity, screenActivity.getSupportFragmentManager(), screenActivity.contentType, screenActivity.arguments);
            }
            if (screenActivity.arguments.containsKey("intent_is_swipe_to_close")) {
                // An explicit argument overrides the loaded swipe-to-close setting before that
                // setting is read as the fallback further down.
                screenActivity.screenData.setSwipeToClose(screenActivity.arguments.getBoolean("intent_is_swipe_to_close"));
            }
            final ContentPagerAdapter loader = screenActivity.pagerAdapter;
            loader.screenData = screenActivity.screenData;
            // A "screen" url in any case is replaced by the default nav item's type, so the switch
            // below sees a concrete type; without a default item it stays "screen" and reaches the
            // default case.
            if ("screen".equalsIgnoreCase(loader.url) && loader.screenData != null) {
                BelsatroNavigationData defaultNavItem = loader.screenData.getDefaultNavItem();
                if (defaultNavItem != null) {
                    loader.url = BelsatroUtil.link(defaultNavItem.getInternalUrl()).getType();
                }
            }

            if (loader.url != null) {
                // If the activity reference yields null, the per-type setup, the popup decision
                // and the toolbar update are all skipped.
                BelsatroScreenActivity pageActivity = loader.activityRef.get();
                if (pageActivity != null) {
                    // per content type window setup; null means "use the screen's swipe-to-close setting"
                    Boolean isClosingPage;
                    switch (loader.url) {
                        case "select_image":
                            pageActivity.prepareImagePicking();
                            isClosingPage = null;
                            break;
                        case "upload_image":
                            pageActivity.getWindow().setSoftInputMode(18);
                            isClosingPage = Boolean.FALSE;
                            pageActivity.prepareImagePicking();
                            pageActivity.setHasToolbar(true);
                            break;
                        case "survey":
                            isClosingPage = Boolean.FALSE;
                            pageActivity.getWindow().setSoftInputMode(19);
                            break;
                        case "update":
                            // update and consent both use the update background color, but only
                            // consent forces a non-closing page; update defers to swipe-to-close.
                            pageActivity.applyBackgroundColor(pageActivity.getResources().getColor(R.color.screen_update_background));
                            pageActivity.setHasToolbar(false);
                            isClosingPage = null;
                            break;
                        case "select_location":
                        // select_location and share are the only types that force a closing page;
                        // they also go fullscreen, drop the toolbar and set the shadow's color to
                        // 0.
                        case "share":
                            pageActivity.getWindow().setSoftInputMode(21);
                            isClosingPage = Boolean.TRUE;
                            pageActivity.setFullscreen(true);
                            pageActivity.applyBackgroundColor(pageActivity.getResources().getColor(R.color.screen_select_location_background));
                            pageActivity.shadowView.setBackgroundColor(0);
                            pageActivity.setHasToolbar(false);
                            break;
                        case "edit_contest_participant":
                            isClosingPage = null;
                            pageActivity.getWindow().setSoftInputMode(19);
                            break;
                        case "image":
                        case "participant":
                            isClosingPage = Boolean.FALSE;
                            pageActivity.setHasToolbar(false);
                            break;
                        case "video":
                            // video, like image and participant, is non-closing and has no
                            // toolbar, and it is also fullscreen.
                            isClosingPage = Boolean.FALSE;
                            pageActivity.setHasToolbar(false);
                            pageActivity.setFullscreen(true);
                            break;
                        case "pending_purchase":
                        case "contest":
                            isClosingPage = Boolean.FALSE;
                            pageActivity.setHasToolbar(true);
                            break;
                        case "consent":
                            isClosingPage = Boolean.FALSE;
                            pageActivity.setHasToolbar(false);
                            pageActivity.applyBackgroundColor(pageActivity.getResources().getColor(R.color.screen_update_background));
                            break;
                        default:
                            // Any type not listed, "web" included, falls back to the screen's
                            // swipe-to-close setting below.
                            isClosingPage = null;
                            break;
                    }
                    // Example: "select_image" leaves null here, so a screen with swipe-to-close on
                    // yields true; without screen data the result would be false.
                    if (isClosingPage == null) {
                        if (loader.screenData != null) {
                            isClosingPage = loader.screenData.isSwipeToClose();
                        }
                        else {
                            isClosingPage = Boolean.FALSE;
                        }
                    }
                    // A bottom navigation always wins: even "share", which asks for true, becomes
                    // a non-closing page when the screen has bottom nav. loader.screenData is not
                    // null here, because it was copied from the screen data checked at the top.
                    if (isClosingPage && loader.screenData.getBottomNav() != null) {
                        isClosingPage = Boolean.FALSE;
                    }
                    // isClosingPage is not null at this point, because each case or fallback above
                    // sets it.
                    final boolean isClosing = isClosingPage;
                    loader.enabled = isClosing;

                    BelsatroScreenActivity closingActivity = loader.activityRef.get();
                    if (closingActivity != null) {
                        // The popup decision is made once per activity: the first delivery stores
                        // it and sets up the views, while later deliveries only log both values
                        // and leave the views unchanged.
                        Boolean configured = closingActivity.popup;
                        if (configured != null) {
                            closingActivity.log("Already has closing page configured [%s / %s]", configured, isClosingPage);
                        }
                        else {
                            closingActivity.popup = isClosingPage;
                            closingActivity.debug("setHasClosingPage: %s", isClosingPage);
                            // A closing page shows its content through the view pager and hides
                            // the fragment container; a non-closing page does the reverse, with
                            // paging disabled.
                            closingActivity.findViewById(R.id.screen_fragment_container).setVisibility(!isClosing ? View.VISIBLE : View.GONE);
                            closingActivity.viewPager.setEnabled(isClosing);
                            if (isClosing) {
                                // Action 5 makes a tap on the shadow behind the page cancel
                                // through onCancelClick; non-closing pages remove that listener.
                                closingActivity.shadowView.setOnClickListener(new ScreenClickListener(closingActivity, 5));
                            }
                            else {
                                closingActivity.shadowView.setOnClickListener(null);
                            }
                            // The adapter, the jump to item 1 without animation and the session
                            // listener are attached together, and only while the pager has no
                            // adapter, so the listener is not added twice.
                            if (isClosing && closingActivity.viewPager.getAdapter() == null) {
                                closingActivity.viewPager.setAdapter(closingActivity.pagerAdapter);
                                closingActivity.viewPager.setCurrentItem(1, false);
                                closingActivity.viewPager.addOnPageChangeListener(closingActivity.sessionListener);
                            }
                            // Refreshes the pager with the screen data that was assigned to the
                            // adapter above.
                            closingActivity.pagerAdapter.notifyDataSetChanged();
                        }
                    }

                    //update toolbar state
                    final String navType = loader.url;
                    // When the web_toolbar_hidden resource is false, the toolbar is always
                    // animated in. When it is true, only "web" pages change it, hiding it and
                    // setting webMode to true unless it is already set; other types leave the
                    // toolbar as it is.
                    if (!pageActivity.getResources().getBoolean(R.bool.web_toolbar_hidden)) {
                        pageActivity.animateToolbarVisibility(true);
                    }
                    else if ("web".equalsIgnoreCase(navType)) {
                        if (pageActivity.webMode == null) {
                            pageActivity.webMode = Boolean.TRUE;
                        }
                        pageActivity.animateToolbarVisibility(false);
                    }
                }
            }

            // This second phase switches on the activity's contentType rather than on the adapter
            // url.
            if (screenActivity.screenData != null) {
                if (screenActivity.contentType != null) {
                    switch (screenActivity.contentType) {
                        case "edit_contest_participant":
                        case "upload_image":
                        case "select_image":
                            // Unstyled, but their page is shown as the default branch shows it below.
                            if (Boolean.FALSE.equals(screenActivity.popup) && screenActivity.currentFragment == null) {
                                screenActivity.replaceFragment(R.id.screen_fragment_container, (BaseFragment) screenActivity.pagerAdapter.getItem(0));
                            }
                            break;
                        default:
                            final String screenKey = screenActivity.getScreenKey();
                            if (screenActivity.screenData == null) {
                                screenActivity.log("Screen data is null for key: %s", screenKey);
                                return;
                            }
                            // True when the bottom nav has at least one entry; it then keeps the
                            // first page out of the fragment container further down.
                            screenActivity.returnToFirstTab = screenActivity.screenData.getBottomNav() != null && screenActivity.screenData.getBottomNav().getNavList() != null && screenActivity.screenData.getBottomNav().getNavList().size() > 0;
                            BelsatroNavigationBlockData menuNav = screenActivity.screenData.getMenuNav();
                            if (menuNav != null) {
                                screenActivity.setupNavigationBlock(menuNav);
                            }
                            else {
                                // Without a menu block in the screen data, the menu is loaded by a
                                // background task for this screen key.
                                ResourcePool.runInBackground(new MenuLoadTask(0, screenActivity, screenKey));
                            }
                            final BelsatroStyle style = screenActivity.screenData.getStyle();

                            // Colors start from defaults: the status bar default for the primary
                            // color, and the top bar's current solid color for the background, or
                            // the top bar default when its background is not a plain color.
                            int primaryColor = ContextCompat.getColor(screenActivity, R.color.status_bar_default);
                            int bgColor;
                            if (screenActivity.topBar.getBackground() instanceof ColorDrawable) {
                                bgColor = ((ColorDrawable) screenActivity.topBar.getBackground()).getColor();
                            }
                            else {
                                bgColor = AppContext.getColor(R.color.top_bar_default);
                            }

                            BelsatroGradient bgGradient = null;
                            if (style != null) {
                                // A style overrides the primary color only with a non-empty hex
                                // string, and the background with any non-null one; e.g. a style
                                // with bgColor "#000000" and no primary color changes only
                                // bgColor.
                                if (!TextUtils.isEmpty(style.getPrimaryColor())) {
                                    final int col = BelsatroUtil.color().hexToColor(style.getPrimaryColor());
                                    primaryColor = col;
                                }
                                if (style.getBgColor() != null) {
                                    bgColor = BelsatroUtil.color().hexToColor(style.getBgColor());
                                }

                                bgGradient = style.getBgGradient();
                                style.getBgImage();
                            }

                            // A gradient replaces the plain background on the top bar, shadow and
                            // loading view, yet bgColor still picks the spinner's contrast color;
                            // without a gradient, bgColor is applied as the background.
                            if (bgGradient != null) {
                                BelsatroUtil.view(screenActivity.topBar).setBackgroundGradient(bgGradient);
                                BelsatroUtil.view(screenActivity.shadowView).setBackgroundGradient(bgGradient);
                                BelsatroUtil.view(screenActivity.loadingView).setBackgroundGradient(bgGradient);
                                final int spinnerContrast = BelsatroUtil.color().getContrastColor(bgColor);
                                BelsatroUtil.color()
                                        .setupSpinnerColor(screenActivity.progressBar, spinnerContrast);
                            }
                            else {
                                screenActivity.applyBackgroundColor(bgColor);
                            }

                            // The navigation bar keeps its default color unless the bottom nav's
                            // style has a non-blank background hex.
                            int navigationBarColor = AppContext.getColor(R.color.navigation_bar_default);
                            if (screenActivity.screenData != null) {
                                BelsatroNavigationBlockData bottomNav = screenActivity.screenData.getBottomNav();
                                if (bottomNav != null) {
                                    BelsatroStyle navStyle = bottomNav.getStyle();
                                    if (navStyle != null) {
                                        String navBgColor = navStyle.getBgColor();
                                        if (!StringUtils.isBlank(navBgColor)) {
                                            int navColor = BelsatroUtil.color().hexToColor(navBgColor);
                                            navigationBarColor = navColor;
                                        }
                                    }
                                }
                            }

                            BelsatroUtil.view().setNavigationBarColor(screenActivity, navigationBarColor);
                            BelsatroUtil.view().setStatusBarColor(screenActivity, primaryColor);

                            screenActivity.getWindow().setSoftInputMode(18);

                            ContentAdapter adapter = screenActivity.adapter;
                            // With no adapter items, the right toolbar button is removed and the
                            // adapter cleared before any new top-right button is added below.
                            if (adapter.items.size() <= 0) {
                                screenActivity.toolbar.setRightButton(null);
                                adapter.clearItems();
                            }

                            BelsatroNavigationData rightButton = null;
                            // The top-right button is skipped when the launch arguments point at
                            // one specific internal profile URL.
                            if (screenActivity.screenData != null && !"belsatro://studio/profile".equals(screenActivity.arguments.getString("intent_internal_url"))) {
                                rightButton = screenActivity.screenData.getTopRightButton();
                            }
                            if (screenActivity.toolbar != null && rightButton != null) {
                                String screenKeyx = screenActivity.screenData.getKey();
                                // The button config is keyed by the screen's own key and carries
                                // the top-right nav data.
                                ButtonConfig buttonConfig = new ButtonConfig(screenKeyx);
                                buttonConfig.navigationData = rightButton;
                                screenActivity.addToolbarButton(buttonConfig);
                            }

                            final BelsatroToolbarData toolBarData = screenActivity.screenData.getToolbar();
                            if (screenActivity.toolbar != null) {
                                int marginTop = 0;
                                if (toolBarData != null) {
                                    // The drawer is pushed down by the drawer margin only when the
                                    // screen has toolbar data; otherwise its top margin is reset
                                    // to 0.
                                    marginTop = screenActivity.getResources().getDimensionPixelSize(R.dimen.drawer_top_margin);
                                }
                                BelsatroUtil.view(screenActivity.drawerLayout).setMarginTop(marginTop);

                                // setupToolbar receives the toolbar data even when it is null, and
                                // setHasToolbar is then told whether that data exists.
                                screenActivity.toolbar.setupToolbar(toolBarData);

                                Object config = AppContext.instance.config.store;

                                screenActivity.setHasToolbar(toolBarData != null);
                            }

                            // All three ad panels are emptied first, so a new delivery replaces
                            // earlier ads instead of adding to them.
                            screenActivity.leftPanel.removeAllViews();
                            screenActivity.rightPanel.removeAllViews();
                            screenActivity.bottomPanel.removeAllViews();

                            AdData topData = screenActivity.screenData.getAdTop();
                            final BelsatroAdView topAd;
                            if (topData != null) {
                                topAd = new BelsatroAdView(screenActivity);
                                topAd.bindAdData(topData);
                            }
                            else {
                                topAd = null;
                            }

                            AdData bottomData = screenActivity.screenData.getAdBottom();
                            final BelsatroAdView bottomAd;
                            if (bottomData != null) {
                                bottomAd = new BelsatroAdView(screenActivity);
                                bottomAd.bindAdData(bottomData);
                            }
                            else {
                                bottomAd = null;
                            }

                            AdData overData = screenActivity.screenData.getAdOver();
                            final BelsatroAdView overAd;
                            if (overData != null) {
                                overAd = new BelsatroAdView(screenActivity);
                                overAd.bindAdData(overData);
                            }
                            else {
                                overAd = null;
                            }

                            // Ads map to panels as top to leftPanel, bottom to rightPanel and over
                            // to bottomPanel, each filling its panel.
                            if (topAd != null) {
                                screenActivity.leftPanel.addView(topAd, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            }

                            if (bottomAd != null) {
                                screenActivity.rightPanel.addView(bottomAd, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            }

                            if (overAd != null) {
                                screenActivity.bottomPanel.addView(overAd, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            }

                            // The first page goes into the container only for a non-popup screen
                            // (popup exactly false, not null) with no current fragment and no
                            // bottom nav entries; e.g. a screen with two bottom entries does not
                            // place it here.
                            if (Boolean.FALSE.equals(screenActivity.popup) && screenActivity.currentFragment == null && ! screenActivity.returnToFirstTab) {
                                screenActivity.replaceFragment(R.id.screen_fragment_container, (BaseFragment) screenActivity.pagerAdapter.getItem(0));
                            }

                            BelsatroNavigationBlockData navBottom = screenActivity.screenData.getBottomNav();
                            // The height is wrap-content when the bottom nav exists with a null or
                            // non-empty list, and 0 otherwise; the footer gets the raised
                            // elevation height only when the nav is shown. Example: an empty nav
                            // list gives 0 for both.
                            final int navHeight = navBottom != null && (navBottom.getNavList() == null || !navBottom.getNavList().isEmpty()) ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                            screenActivity.topNavigation.getLayoutParams().height = navHeight;
                            screenActivity.footerView.getLayoutParams().height = navHeight == 0 ? 0 : AppContext.getDimen(R.dimen.elevation_raised);
                            if (navBottom != null) {
                                screenActivity.topNavigation.setNavigationBlock(navBottom);

                                final BelsatroNavigationData defaultNav = screenActivity.screenData.getDefaultNavItem();
                                int navItemIndex = 0;
                                // A cachedNavigationIndex is used once and then cleared; otherwise
                                // the navigation's own cached index is tried. An out-of-range
                                // index falls back to the default nav item, then to 0 when there
                                // are items; e.g. index 5 with 3 items and no default selects 0.
                                if (screenActivity.cachedNavigationIndex != null) {
                                    navItemIndex = screenActivity.cachedNavigationIndex;
                                    screenActivity.cachedNavigationIndex = null;
                                }
                                else {
                                    navItemIndex = screenActivity.topNavigation.getCachedSelectedIndex();
                                }
                                if (navItemIndex >= 0 && navItemIndex < screenActivity.topNavigation.getNavItemCount()) {
                                    screenActivity.topNavigation.setSelectedNavigationIndex(navItemIndex);
                                }
                                else if (defaultNav != null) {
                                    screenActivity.topNavigation.setSelectedNavigation(defaultNav);
                                }
                                else if (screenActivity.topNavigation.getNavItemCount() > 0) {
                                    screenActivity.topNavigation.setSelectedNavigationIndex(0);
                                }
                            }
                            return;
                    }
                }
                // Only the three types that break out of the switch get here, since an empty type
                // closes the screen above and the default branch returns; the toolbar's status bar
                // color goes back to its default.
                if (screenActivity.toolbar != null) {
                    screenActivity.toolbar.setStatusBarColor(AppContext.getColor(R.color.status_bar_default));
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // A swipe refresh only asks the activity to schedule its screen helper; this callback does
        // nothing else on refresh.
        activity.scheduleScreenHelper();
    }
}
