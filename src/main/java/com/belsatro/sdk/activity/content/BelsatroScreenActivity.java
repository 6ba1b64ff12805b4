/*
 * Hosts a content screen. onCreate reads the screen's arguments from the launch intent and binds
 * the layout views. It then requests the screen description twice, through a cached loader and
 * through a live Firebase listener, and both feed a ScreenDataCallback. Taps from the top bar and
 * the drawer arrive in onNavigate, which defers them until the drawer has closed;
 * openNavigationTarget then builds a content fragment from the link arguments and puts it in the
 * target frame. The arguments bundle is shared state that getScreenKey, onCreate and
 * openNavigationTarget all read and rewrite. Toolbar buttons live in an adapter list. Popup
 * screens page back instead of finishing.
 */
package com.belsatro.sdk.activity.content;

import app.core.AppContext;

import app.datastore.CachedDataLoader;
import app.datastore.DataTransaction;

import app.host.ContestHostActivity;

import app.callbacks.ActivityTask;
import app.callbacks.ContentAdapter;
import app.callbacks.ContentFragment;
import app.callbacks.ContentPagerAdapter;
import app.callbacks.DispatchingResultCallback;
import app.callbacks.ImageClickListener;
import app.callbacks.PagerScrollListener;
import app.callbacks.Refresher;
import app.callbacks.ScreenClickListener;
import app.callbacks.ScreenDataCallback;
import app.callbacks.TopMarginAnimator;

import androidx.appcompat.app.ActionBar;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.ViewCompat;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationBlockData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;
import com.belsatro.sdk.util.view.BelsatroViewPager;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationLayout;
import com.belsatro.sdk.util.view.toolbar.BelsatroToolbar;

import app.model.ResourcePool;

import androidx.drawerlayout.widget.DrawerLayout.DrawerListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import emoji.compat.DispatchRunnable;

import navigation.NavigationListener;
import app.toolbar.ButtonConfig;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import firebase.sync.FirebaseListener;
import firebase.sync.ScreenFirebaseListener;

import androidx.appcompat.app.ActionBarDrawerToggle;

import app.notification.NotificationPermissionHelper;

import app.font.FontProviderBase;
import androidx.activity.result.contract.ActivityResultContracts;

import R.SwitchTask;


import app.log.Logger2;

import web.requests.FetchSingleScreenRequest;

import callbacks.ScreenCallback;

import listeners.VisibilityListener;

import app.util.StringUtils;

public class BelsatroScreenActivity extends ContestHostActivity implements DrawerListener, NavigationListener {

    /**
     * Phase before either loading or content has been shown; startLoadingPhase3 sets 1 and
     * startContentPhase3 sets 2, and each logs the change.
     */
    public static final int PHASE_NONE = 0;

    /**
     * Filled by addTrackedView during onCreate; null views are skipped, so the list never holds
     * null.
     */
    public final ArrayList trackedViews;
    /**
     * Null or false means a normal screen. True makes navigation go through a launcher, makes
     * closeScreen page back, and makes finish drop the exit transition.
     */
    public Boolean popup = null;
    public ProgressBar progressBar;
    public String contentType;
    public Bundle arguments;
    public BelsatroViewPager viewPager;
    public ContentPagerAdapter pagerAdapter;

    public ViewGroup overlayContainer;
    public View headerView;
    public View loadingView;

    /**
     * Notified on activity result, cancel, close and OK, always while synchronized on the list
     * itself. Elements are cast to ContentFragment or Refresher depending on the callback, so each
     * must be of the matching type.
     */
    public final ArrayList activityListeners;

    /**
     * Null until setHasToolbar runs, and animateToolbarVisibility does nothing while it is null;
     * afterwards it tracks the target state of the show/hide animation.
     */
    public Boolean toolbarShown;
    public int phase;
    public View dimOverlay;
    /**
     * When true, onOkClick goes back after refreshing the listeners.
     */
    public boolean closeOnOk;
    /**
     * When set, back from any tab other than the first selects the first tab instead of closing
     * the screen.
     */
    public boolean returnToFirstTab;
    public CardView topCard;
    public final ContentAdapter adapter;
    public Handler handler;
    public final ScreenCallback screenCallback;

    /**
     * Top navigation index saved by handleMessage just before it clears the selection.
     */
    public Integer cachedNavigationIndex;
    /**
     * Whether the dim overlay and top card are showing; setContentVisible ignores calls that would
     * not change it.
     */
    public boolean overlayVisible;

    public final ScreenClickListener rightButtonListener = new ScreenClickListener(this, 3);

    public final ScreenClickListener dimClickListener = new ScreenClickListener(this, 4);

    /**
     * Records the first setHasToolbar choice; once it is set, later calls are ignored.
     */
    public Boolean hasToolbar;

    /**
     * Removed from the handler in both finish and onDestroy so it cannot run after the screen has
     * ended.
     */
    public final ActivityTask delayedFinishRunnable = new ActivityTask(this, 1);

    /**
     * Set by onNavigate when a tap arrives with the drawer open, and run by onDrawerClosed.
     */
    public DispatchRunnable pendingDrawerAction = null;

    public View topBar;
    public ViewGroup bottomPanel;
    public BelsatroToolbar toolbar;
    public DrawerLayout drawerLayout;
    public BelsatroNavigationLayout topNavigation;
    public BelsatroNavigationLayout drawerNavigation;
    public ViewGroup leftPanel;
    public ViewGroup rightPanel;
    public View shadowView;
    public View footerView;
    public BelsatroScreenData screenData;

    /**
     * Removed from the resource pool whenever the loading phase starts.
     */
    public final ActivityTask loadingPhaseRunnable = new ActivityTask(this, 2);

    public final PagerScrollListener sessionListener;

    public NotificationPermissionHelper notificationHelper;

    /**
     * closeOnOk starts true, so OK closes the screen unless it is changed; arguments start as an
     * empty bundle until onCreate replaces them.
     */
    public BelsatroScreenActivity() {
        this.toolbarShown = null;
        this.trackedViews = new ArrayList();
        this.phase = PHASE_NONE;
        this.arguments = new Bundle();
        this.closeOnOk = true;
        this.returnToFirstTab = false;
        this.activityListeners = new ArrayList();
        this.adapter = new ContentAdapter(0);
        this.screenCallback = new ScreenCallback(this);
        this.cachedNavigationIndex = null;
        this.overlayVisible = false;
        this.sessionListener = new PagerScrollListener(this);
    }

    public final void addTrackedView(View view) {
        if (view == null)
            return;
        this.trackedViews.add(view);
    }

    /**
     * Reads "screen_key" from the arguments. When the key is absent or empty, it uses the stored
     * fallback screen key and writes it back, so later calls find it directly. The result is still
     * null or empty when no fallback is stored.
     */
    public final String getScreenKey() {
        String key;
        if (this.arguments.containsKey("screen_key")) {
            key = this.arguments.getString("screen_key");
        } else {
            key = null;
        }
        if (StringUtils.isEmpty(key)) {
            key = AppContext.instance.preferences.getString("belsatro_app_fallback_screen", null);
            this.arguments.putString("screen_key", key);
        }
        return key;
    }

    /** This screen's pages: the content fragment of the type, as the pager makes them. */
    @Override
    public Fragment createContentFragment(String type, Bundle data) {
        return ContentPagerAdapter.createFragment(this, type, data);
    }

    /**
     * Cancels a pending loadingPhaseRunnable even when there is no loading view. It then shows the
     * loading view unless the phase is already 1.
     */
    public final void startLoadingPhase3() {
        ResourcePool.remove(this.loadingPhaseRunnable);
        if (this.loadingView != null && this.phase != 1) {
            log("startLoadingPhase() from[%s] to[%s]", this.phase, 1);
            this.phase = 1;
            this.loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the loading view and records phase 2; repeated calls and screens without a loading
     * view change nothing.
     */
    public final void startContentPhase3() {
        if (this.loadingView != null) {
            if (this.phase != 2) {
                log("startContentPhase() from[%s] to[%s]", this.phase, 2);
                this.phase = 2;
                this.loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Slides the toolbar in or out over 400 ms by animating its top margin between 0 and minus the
     * configured animation height. Nothing happens when the toolbar is GONE, before setHasToolbar
     * has run, or when the toolbar is already in the requested state.
     */
    public final void animateToolbarVisibility(final boolean visible) {
        //Check we have any kind of toolbar and are the requested change states
        if ((toolbar.getVisibility() == View.GONE) || (this.toolbarShown == null) || (visible == this.toolbarShown.booleanValue())) {
            return;
        }
        // The target is recorded before the animation starts, so a second call during the
        // animation is compared against the target rather than the current position.
        this.toolbarShown = Boolean.valueOf(visible);
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();

        toolbar.clearAnimation();
        ValueAnimator animator;
        if (visible) {
            // Starts from the smaller of the current margin and the negative height. With a 56 px
            // height, a margin of -20 starts at -56, while a margin of -80 starts at -80; both end
            // at 0.
            animator = ValueAnimator.ofInt(Math.min(lp.topMargin, -BelsatroScreenActivity.this.getResources().getDimensionPixelSize(R.dimen.toolbar_visibility_animation_Height_dp)), 0);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(400L);
            animator.addUpdateListener(new TopMarginAnimator(BelsatroScreenActivity.this, lp, 0));


        } else {
            animator = ValueAnimator.ofInt(0, -BelsatroScreenActivity.this.getResources().getDimensionPixelSize(R.dimen.toolbar_visibility_animation_Height_dp));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(400);
            animator.addUpdateListener(new TopMarginAnimator(BelsatroScreenActivity.this, lp, 1));
        }
        animator.start();
    }

    /**
     * Only the first call takes effect. A visible toolbar pushes the drawer layout down by the
     * toolbar height and then hides the navigation via setNavigationVisible(false). A hidden
     * toolbar is set to GONE and the margin to 0.
     */
    public final void setHasToolbar(boolean visible) {
        log("setHasToolbar: %s", visible);

        if (this.hasToolbar != null) {
            return;
        }
        this.hasToolbar = visible;
        if (toolbar != null) {
            this.toolbarShown = visible;
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
            BelsatroUtil.view(this.drawerLayout).setMarginTop(visible ? getResources().getDimensionPixelSize(R.dimen.toolbar_height) : 0);
        }
        if (visible)
            setNavigationVisible(false);
    }

    /**
     * Showing fades the dim overlay in over 400 ms and slides the top card down from above into
     * place over 200 ms. Hiding fades the overlay out and slides the card up by its height over
     * 200 ms, and a VisibilityListener sets each view to GONE when its animation ends.
     */
    public final void setContentVisible(final boolean visible) {
        if (this.overlayVisible == visible) {
            return;
        }
        final int offset;

        this.overlayVisible = visible;

        // Read before any visibility change; a card that has not been laid out reports 0 or 1. In
        // that case the slide-in uses a third of the window height instead, e.g. 600 px for an
        // 1800 px window.
        offset = topCard.getHeight();
        if (visible) {
            this.dimOverlay.setVisibility(View.VISIBLE);
            this.dimOverlay.animate().alpha(1f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(400).setListener(null).start();


            int offsetn= (offset <= 1) ? (BelsatroUtil.view().getWindowHeight(this) / 3) : offset;

            this.topCard.setVisibility(View.VISIBLE);
            this.topCard.setTranslationY(-offsetn);
            this.topCard.animate().translationY(0f).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(null).start();

        } else {
            this.dimOverlay.animate().alpha(0f).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new VisibilityListener(this.dimOverlay, View.GONE)).start();
            this.topCard.animate().translationY(-offset).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new VisibilityListener(this.topCard,View.GONE)).start();
        }
    }

    /**
     * Opens a navigation entry in the frame tied to pageTag; a null entry is ignored. Popup
     * screens hand the entry to an ImageClickListener launcher and stop there. Otherwise the
     * toolbar is shown or hidden for the entry. A frame already showing the same non-empty
     * internal URL is left alone. If not, the overlay and toolbar buttons are reset, a fragment is
     * built from the merged link arguments and swapped in, and a click is recorded for analytics.
     */
    public final void openNavigationTarget(String pageTag, final BelsatroNavigationData navigationData) {
        if (navigationData == null)
            return;

        if (this.popup != null && this.popup) {
            ImageClickListener builder = new ImageClickListener();
            builder.setNavigation(navigationData);
            builder.launch();
            return;
        }

        boolean hideToolbar = navigationData.isToolbarHidden();
        // With the resource flag set, any entry whose internal URL contains "web" hides the
        // toolbar, whatever the entry itself says.
        if (this.getResources().getBoolean(R.bool.drawer_toolbar_hidden)) {
            if (navigationData.getInternalUrl() != null && navigationData.getInternalUrl().contains("web")) {
                hideToolbar = true;
            }
        }
        // Runs before the same-URL check, so tapping the current entry again still updates the
        // toolbar.
        this.animateToolbarVisibility(!hideToolbar);
        final int frameId = BelsatroNavigationData.getTargetFrameID(pageTag);
        String url = navigationData.getInternalUrl();
        boolean isSame = false;

            Fragment existingFragment = getSupportFragmentManager().findFragmentById(frameId);
            if (existingFragment != null) {
                if (existingFragment.getArguments() != null) {
                    // The existing fragment's bundle becomes the screen's arguments, so the values
                    // written further down land in that same bundle and its earlier keys carry
                    // over to the new fragment.
                    this.arguments = existingFragment.getArguments();
                }
                String s = this.arguments.getString("intent_internal_url", null);
                isSame = !TextUtils.isEmpty(s) && TextUtils.equals(s, url);
                if (isSame) {
                    return;
                }
            }
        // The overlay is hidden and the toolbar button list cleared before the new target is
        // shown; the screen's own top-right button, if any, is then added back as the first item.
        this.setContentVisible(false);

        this.adapter.clearItems();
        this.toolbar.setRightButton(null);

        if (this.screenData != null) {
            BelsatroNavigationData topRightNavigationData = this.screenData.getTopRightButton();
            if (this.toolbar != null && topRightNavigationData != null) {
                String screenKey = this.screenData.getKey();
                ButtonConfig navigationItem = new ButtonConfig(screenKey);
                navigationItem.navigationData = topRightNavigationData;
                this.addToolbarButton(navigationItem);
            }
        }

        View pageView = findViewById(frameId);
        if (pageView != null) {
            // The frame may have been faded out by onNavigate when the tap came from the open
            // drawer; it fades back in over 133 ms.
            if (BelsatroUtil.view().isAnimating(pageView) || pageView.getAlpha() < 1f) {
                pageView.animate().alpha(1f).setDuration(133L).start();
            }
        }
        LinkEngine linkParser = BelsatroUtil.link(url);
        // Link data is merged first and the fixed keys afterwards, so the URL keys win over
        // same-named link values. The fragment type is then read back from the merged arguments.
        this.arguments.putAll(linkParser.getData());
        this.arguments.putString("intent_internal_url", url);
        this.arguments.putString("intent_error_internal_url", navigationData.getErrorInternalUrl());
        this.arguments.putBoolean("intent_in_screen_fragment", true);

        ContentFragment targetFragment = ContentPagerAdapter.createFragment(this, BelsatroUtil.link(this.arguments).getType(), this.arguments);
        if (targetFragment != null) {
            targetFragment.setArgs(this.arguments);
        }

        BelsatroNavigationData.analyticsInternalUrl(url, null, "click");

        replaceFragment(frameId, targetFragment);

        // A navigation bar that does not contain the opened entry loses its selection; a bar that
        // contains it is left as it is.
        if (!this.topNavigation.navData.contains(navigationData)) {
            this.topNavigation.setSelectedNavigation(null);
        }
        if (!this.drawerNavigation.navData.contains(navigationData)) {
            this.drawerNavigation.setSelectedNavigation(null);
        }
    }

    /**
     * Uses one color for the top bar, shadow and loading background, and tints the progress
     * spinner with the contrast color BelsatroUtil derives from that color.
     */
    public final void applyBackgroundColor(int color) {
        this.topBar.setBackgroundColor(color);
        this.shadowView.setBackgroundColor(color);
        this.loadingView.setBackgroundColor(color);

        int contrastColor = BelsatroUtil.color().getContrastColor(color);

        BelsatroUtil.color().setupSpinnerColor(this.progressBar, contrastColor);
    }

    /**
     * Back runs these steps in order, and the first that applies ends it: content handled by
     * dispatchBack, an open left drawer closing, a jump to the first tab when returnToFirstTab is
     * set, and finally closeScreen.
     */
    @Override
    public final void handleBackPress() {
        if (this.dispatchBack())
            return;

        if (this.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            this.drawerLayout.closeDrawers();
            return;
        }
        if (this.returnToFirstTab && this.topNavigation.getCachedSelectedIndex() != 0) {
            this.topNavigation.setSelectedNavigationIndex(0);
            return;
        }
        closeScreen();
    }


    /**
     * Non-popup screens finish. Popup screens smooth-scroll the view pager back to its first page.
     * If the pager throws IllegalArgumentException or IllegalStateException, the problem is logged
     * and the screen finishes instead.
     */
    public final void closeScreen() {
        if (this.popup == null || !this.popup.booleanValue()) {
            super.finish();
            return;
        }
        try {
            ViewPager pager = this.viewPager;
            pager.setCurrentItem(0, true);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Logger2.log(logTag, "Problem with closing page " + "closeActivity()", 1, false, new Object[0]);
            super.finish();
        }
    }

    public void onDrawerOpened(View drawerView) {

    }

    /**
     * Runs the navigation that onNavigate deferred, now that the drawer has finished closing.
     */
    public void onDrawerClosed(View drawerView) {
        if (this.pendingDrawerAction != null)
            this.pendingDrawerAction.run();
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }

    /**
     * Drops a pending delayed finish before finishing; popup screens also turn off the exit
     * transition.
     */
    @Override
    public final void finish() {
        Logger2.log(logTag, "finish()", 3, false, new Object[0]);
        this.handler.removeCallbacks(this.delayedFinishRunnable);
        super.finish();
        if (this.popup != null && this.popup) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public final void setTitle(int titleId) {
        this.toolbar.setTitle(AppContext.getString(titleId));
    }

    @Override
    public final void setTitle(CharSequence title) {
        // A null title reaches the toolbar as null instead of going through toString.
        if (title != null) {
            this.toolbar.setTitle(title.toString());
        } else {
            this.toolbar.setTitle(null);
        }
    }

    /**
     * Enables the drawer for a navigation block; a null block leaves the drawer locked closed as
     * onCreate set it. The toolbar gets a drawer toggle and a navigation click handler. The drawer
     * is unlocked, and both the toggle and this activity listen for drawer events. The drawer
     * navigation then shows the block and reports taps to onNavigate.
     */
    public final void setupNavigationBlock(BelsatroNavigationBlockData block) {

        if (block == null) {
            return;
        }

        if (this.toolbar != null) {
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(BelsatroScreenActivity.this, this.drawerLayout, R.string.start_drawer_open, R.string.start_drawer_close);
            this.toolbar.setDrawerToggle(drawerToggle);
            this.toolbar.setNavigationOnClickListener(new ScreenClickListener(this, 1));
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null) {
            actionBar.setHomeButtonEnabled(true);
        }
        if ((this.toolbar != null) && (this.toolbar.getDrawerToggle() != null)) {
            // The drawer is not locked ...
            if (this.drawerLayout != null) {
                this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                this.drawerLayout.addDrawerListener(this.toolbar.getDrawerToggle());
                this.drawerLayout.addDrawerListener(this);
            }

            // Matches the toggle icon to the drawer's current open or closed state.
            this.toolbar.getDrawerToggle().syncState();
        }

        this.drawerNavigation.setNavigationBlock(block);
        this.drawerNavigation.setOnNavigationDataListener(this);

        // Requests a rebuild of the options menu after the home button and drawer changes.
        invalidateOptionsMenu();
    }

    /**
     * Codes 49 and 66 reset the screen and reload it: the top tab index is saved, the selection is
     * cleared, the default frame's fragment is removed, and the screen data is fetched again. Code
     * 55 finishes only while the screen is closing. Any other code, and 55 when not closing, goes
     * to the parent handler. The method always returns true.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 49:
            case 66:
                this.cachedNavigationIndex = this.topNavigation.getCachedSelectedIndex();
                this.topNavigation.setSelectedNavigationIndex(-1);

                // Clear the current tab
                int defaultFrame = BelsatroNavigationData.getTargetFrameID(null);
                FragmentManager manager = getSupportFragmentManager();
                Fragment oldFragment = manager.findFragmentById(defaultFrame);
                if (oldFragment != null) {
                    try {
                        FragmentTransaction ft = manager.beginTransaction();
                        ft.remove(oldFragment);
                        // Removes the fragment synchronously even after state has been saved, so
                        // the frame is empty before the reload starts; a failure is only logged
                        // and the reload still runs.
                        ft.commitNowAllowingStateLoss();
                        this.currentFragment = null;
                    } catch (IllegalStateException e) {
                        logStateLoss(e, "Could not perform fragment remove");
                    }
                }

                log("App update");
                scheduleScreenHelper();
                return true;
            case 55:
                if (this.closing) {
                    log("handle-msg: CLOSE_CURRENT");
                    finish();
                    return true;
                }
                break;
        }
        super.handleMessage(msg);
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first; then every registered listener receives the same
        // request code, result code and data.
        super.onActivityResult(requestCode, resultCode, data);
        synchronized (this.activityListeners) {
            Iterator it = this.activityListeners.iterator();
            while (it.hasNext()) {
                ((ContentFragment) it.next()).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCancelClick(View v) {
        // Listeners get onCancel first, and only then does back handling run as for a back press.
        synchronized (this.activityListeners) {
            Iterator it = this.activityListeners.iterator();
            while (it.hasNext()) {
                ((ContentFragment) it.next()).onCancel();
            }
        }
        onBackPressed();
    }

    public void onCloseClick(View v) {
        synchronized (this.activityListeners) {
            Iterator it = this.activityListeners.iterator();
            while (it.hasNext()) {
                ((ContentFragment) it.next()).onClose();
            }
        }
        onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the configuration change to the drawer toggle when a navigation block has
        // installed one.
        if (this.toolbar.getDrawerToggle() != null) {
            ActionBarDrawerToggle drawerToggle = this.toolbar.getDrawerToggle();
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set-up order: navigation bar color, the notification permission helper, the layout and
        // its views, then the arguments from the intent and the data requests.
        super.onCreate(savedInstanceState);

        int navigationBarColor = AppContext.getColor(R.color.BELSATRO_NAVIGATION_BAR);
        BelsatroUtil.view().setNavigationBarColor(this, navigationBarColor);

        NotificationPermissionHelper helper = new NotificationPermissionHelper();

        // Both stored request times default to -1 when nothing has been saved.
        helper.firstRequestTime = AppContext.instance.preferences.getLong(-1L, "c-pref-notification-1");
        helper.secondRequestTime = AppContext.instance.preferences.getLong(-1L, "c-pref-notification-2");

        ActivityResultContracts.RequestPermission launcherKey = new ActivityResultContracts.RequestPermission();

        // The permission launcher is registered here in onCreate, since registerForActivityResult
        // must be called before the activity is started.
        helper.permissionLauncher = registerForActivityResult(launcherKey, new SwitchTask(9));

        this.notificationHelper = helper;
        this.handler = new Handler();
        setContentView(R.layout.activity_belsatro_screen);

        this.overlayContainer = (ViewGroup) findViewById(R.id.screen_overlay_container);
        this.headerView = findViewById(R.id.header_container);
        this.loadingView = findViewById(R.id.pager_loading);
        this.progressBar = (ProgressBar) findViewById(R.id.pager_progress);

        BelsatroUtil.color().setupSpinnerColorResource(this.progressBar, R.color.BELSATRO_LOADING);

        this.drawerLayout = (DrawerLayout) findViewById(R.id.belsatro_drawer);
        // The drawer stays locked closed until setupNavigationBlock unlocks it.
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.toolbar = (BelsatroToolbar) findViewById(R.id.belsatro_toolbar);
        this.viewPager = (BelsatroViewPager) findViewById(R.id.belsatro_view_pager);
        this.shadowView = findViewById(R.id.top_shadow_view);

        this.drawerNavigation = (BelsatroNavigationLayout) findViewById(R.id.navigation_drawer);
        this.drawerNavigation.setOrientation(LinearLayout.VERTICAL);
        int paddingTopDrawer = AppContext.getDimen(R.dimen.navigation_drawer_padding_top);
        this.drawerNavigation.setNavigationPadding(0, paddingTopDrawer, 0, paddingTopDrawer);
        this.footerView = findViewById(R.id.content_footer_container);

        this.topNavigation = (BelsatroNavigationLayout) findViewById(R.id.navigation_top);
        this.topNavigation.setOnNavigationDataListener(this);
        this.topNavigation.setOrientation(LinearLayout.HORIZONTAL);
        this.topNavigation.defaultHeight = AppContext.getDimen(R.dimen.navigation_top_height);

        this.topBar = findViewById(R.id.content_top_bar);
        this.leftPanel = (ViewGroup) findViewById(R.id.content_left_panel);
        this.rightPanel = (ViewGroup) findViewById(R.id.content_right_panel);
        this.bottomPanel = (ViewGroup) findViewById(R.id.content_bottom_bar);


        Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_down);
        this.shadowView.startAnimation(enterAnimation);


        this.dimOverlay = findViewById(R.id.dim_overlay);
        this.dimOverlay.setOnClickListener(this.dimClickListener);
        // The dim overlay starts fully transparent; setContentVisible fades it in and out.
        this.dimOverlay.setAlpha(0f);

        this.topCard = (CardView) findViewById(R.id.top_card);
        this.topCard.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.content_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(this.adapter);
        this.adapter.payload = new ScreenClickListener(this, 2);


        Intent intent = getIntent();
        if (intent != null) {
            this.contentType = intent.getStringExtra("intent_belsatro_content_type");
            Bundle extras = intent.getExtras();
            // Intent extras replace the empty default arguments. A nested popup bundle then
            // replaces them again, and the intent's data URI is stored in it as a string.
            if (extras != null)
                this.arguments = extras;

            if (this.arguments.containsKey("intent_popup_bundle")) {
                Bundle bundle = this.arguments.getBundle("intent_popup_bundle");
                if (bundle != null)
                    this.arguments = bundle;

                Uri uri = intent.getData();
                if (uri != null)
                    this.arguments.putString("intent_image_uri_data", uri.toString());
            }

            // When the arguments say content is not retained through orientation change (the
            // default is to retain it), the screen reopens in
            // BelsatroOrientationResettingContentActivity with the same arguments. The instanceof
            // check stops that activity from relaunching itself.
            boolean isOrientationResettable = (this instanceof BelsatroOrientationResettingContentActivity);
            if (!this.arguments.getBoolean("intent_retain_content_trough_orientation_change", true)) {
                log("openOrientationResettingContentActivity()");

                Intent i = new Intent(this, BelsatroOrientationResettingContentActivity.class);
                PackageManager pm = getPackageManager();
                // The relaunch happens only when the target activity resolves; otherwise this
                // screen continues with the flag ignored. FLAG_ACTIVITY_NEW_TASK is set on the
                // relaunch intent.
                if (!isOrientationResettable && i.resolveActivity(pm) != null) {
                    i.putExtra("intent_popup_bundle", this.arguments);
                    i.putExtra("intent_belsatro_content_type", this.contentType);

                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                    return;
                }
            }

            // getScreenKey may fill in the fallback screen key here, before the data requests
            // further down use it.
            log("New screen[%s] open", getScreenKey());
            this.viewPager.setOnDecorViewAddedListener(new FontProviderBase(this, 13));

            addTrackedView(this.topBar);
            addTrackedView(this.toolbar);
            addTrackedView(this.leftPanel);
            addTrackedView(this.rightPanel);
            addTrackedView(this.bottomPanel);

            String s = this.arguments.getString("intent_title");

            // Without an intent title, the select_image and upload_image content types get a
            // default title. Other types keep the toolbar title unchanged, because setTitle is
            // only called with a non-empty title.
            if (StringUtils.isEmpty(s)) {
                if ("select_image".equals(this.contentType))
                    s = AppContext.getString(R.string.common_select_photo);
                else if ("upload_image".equals(this.contentType))
                    s = AppContext.getString(R.string.common_upload_photo);
            }
            this.title = s;
            this.subtitle = this.arguments.getString("intent_sub_title");
            if (!TextUtils.isEmpty(this.title)) {
                setTitle(this.title);
            }

            if (!TextUtils.isEmpty(this.subtitle)) {
                this.toolbar.setSubtitle(this.subtitle);
            }

            // Requests the screen data through the cached loader. The Firebase listener below
            // requests it again, and both deliver to a ScreenDataCallback.
            scheduleScreenHelper();
            AppContext.instance.startSettings.post(new DispatchingResultCallback(this, 0));

            String screenKey = getScreenKey();
            FirebaseListener listener = new ScreenFirebaseListener(screenKey);
            listener.callback = new ScreenDataCallback(this);
            listener.startConnection2(this);

            return;
        }
        // Without a launch intent the screen finishes immediately.
        finish();
    }

    /**
     * Builds a cached loader for the current screen key. Data is read through a Realm transaction
     * for the key, and a network fetch is attached only when the key is non-empty. The cache times
     * out after 7 days (604,800,000 ms), and results go to a ScreenDataCallback.
     * refreshFromServer(true) then starts the loader.
     */
    public final void scheduleScreenHelper() {
        String screenKey = getScreenKey();

        CachedDataLoader loader = new CachedDataLoader();
        loader.tag = "screen-helper";
        loader.cacheKey = screenKey;
        loader.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new DataTransaction(screenKey, 0));
        if (!StringUtils.isEmpty(screenKey)) {
            loader.pendingRequest = new FetchSingleScreenRequest(screenKey, null);
        }
        loader.cacheTimeoutMs = TimeUnit.DAYS.toMillis(7L);
        loader.dataConsumer = new ScreenDataCallback(this);
        loader.refreshFromServer(true);
    }

    /** The picker and upload screens confirm with the toolbar's Done button (onOkClick refreshes them). */
    @Override
    public void prepareImagePicking() {
        showDoneButton();
    }

    /**
     * Replaces the toolbar's right button with a Done button whose click is handled by a
     * ScreenClickListener.
     */
    public final void showDoneButton() {
        String title = AppContext.getString(R.string.common_done);
        ButtonConfig menuItem = new ButtonConfig("DONE");
        menuItem.title = title;
        menuItem.clickListener = new ScreenClickListener(this, 0);
        this.toolbar.setRightButton(menuItem);
    }

    /**
     * Appends a button to the toolbar's button list. A missing icon color defaults to the contrast
     * color of the toolbar background. When insertItem returns false, nothing else changes.
     */
    public final void addToolbarButton(ButtonConfig navigationItem) {
        int backgroundColor = this.toolbar.getBackgroundColor();
        int contrastColor = BelsatroUtil.color().getContrastColor(backgroundColor);

        Integer iconColor = navigationItem.iconColor;
        if (iconColor == null) {
            iconColor = contrastColor;
            navigationItem.iconColor = iconColor;
        }
        ArrayList items = this.adapter.items;
        if (this.adapter.insertItem(items.size(), navigationItem.key, navigationItem, Integer.MIN_VALUE)) {
            this.adapter.notifyDataSetChanged();
            // The list is the adapter's own list and is read after the insert, so a size of 1
            // means this was the first button, which becomes the right button itself. With more
            // buttons, a "MORE" button with a list icon and an empty title replaces it, and its
            // clicks go to rightButtonListener.
            if (items.size() == 1) {
                this.toolbar.setRightButton((ButtonConfig) this.adapter.getItemData(0));
                return;
            }
            BelsatroToolbar toolbar = this.toolbar;
            ButtonConfig menuItem = new ButtonConfig("MORE");
            menuItem.title = "";
            menuItem.textColor = contrastColor;
            menuItem.iconRes = R.drawable.ic_list_white_24dp;
            menuItem.clickListener = this.rightButtonListener;
            menuItem.iconColor = contrastColor;
            toolbar.setRightButton(menuItem);
        }
    }

    @Override
    public final void onDestroy() {
        // The handler is created in onCreate, so it may still be null here; otherwise the delayed
        // finish is cancelled before teardown.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.delayedFinishRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onOkClick(View v) {
        // After the parent handles OK, each listener is refreshed, and the screen goes back only
        // when closeOnOk is set.
        super.onOkClick(v);
        synchronized (this.activityListeners) {
            Iterator it = this.activityListeners.iterator();
            while (it.hasNext()) {
                ((Refresher) it.next()).refresh();
            }
        }
        if (this.closeOnOk) {
            onBackPressed();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The OK item calls onOkClick but does not return, so the item still passes through the
        // home check and reaches the parent.
        if (item.getItemId() == R.id.belsatro_ok) {
            onOkClick(null);
        }
        if (this.toolbar.getDrawerToggle() != null) {
            ActionBarDrawerToggle drawerToggle = this.toolbar.getDrawerToggle();
            // When a drawer toggle exists, the home item is consumed by the toggle.
            if (item.getItemId() == android.R.id.home) {
                drawerToggle.onOptionsItemSelected(item);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the toggle icon to the drawer state once the restored state has been applied.
        if (this.toolbar.getDrawerToggle() != null) {
            this.toolbar.getDrawerToggle().syncState();
        }
    }

    @Override
    public final void onNavigate(String pageTag, BelsatroNavigationData navigationData) {
        // With the left drawer open, the navigation waits: it is stored for onDrawerClosed, the
        // drawer closes, and the target frame fades to transparent over 200 ms until
        // openNavigationTarget fades it back in.
        if ((this.drawerLayout != null) && (this.drawerLayout.isDrawerOpen(Gravity.LEFT))) {
            this.pendingDrawerAction = new DispatchRunnable(this, pageTag, navigationData, 6);
            this.drawerLayout.closeDrawer(Gravity.LEFT);
            this.findViewById(BelsatroNavigationData.getTargetFrameID(pageTag)).animate().alpha(0f).setDuration(200).start();
        } else {
            openNavigationTarget(pageTag, navigationData);
        }
    }

    public void removeOverlay(View overlayView) {
        this.overlayContainer.removeView(overlayView);
    }

    /**
     * Adds an overlay at most once. A view already in the container, or one whose id matches a
     * child already there, is skipped. A new overlay is brought to the front and given the largest
     * int value as its Z, so it draws above the other children.
     */
    public void addOverlay(View overlayView) {
        // This call changes the Z in this view
        if (this.overlayContainer.indexOfChild(overlayView) >= 0) {
            return;
        }
        View oldOverlayView = this.overlayContainer.findViewById(overlayView.getId());
        if ((oldOverlayView != null) &&
                (this.overlayContainer.indexOfChild(oldOverlayView) >= 0)) {
            return;
        }
        this.overlayContainer.addView(overlayView);

        overlayView.bringToFront();
        ViewCompat.setZ(overlayView, 2147483647.0F);
    }
}
