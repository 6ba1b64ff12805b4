/*
 * Shows a convention schedule for one selected day, either as a horizontally scrolling timeline of
 * timeslot cards laid against venue rows or as a list, and keeps both in step with search,
 * favourites and stored preferences. setConvention picks a day, and selectDay calls updateContent,
 * which rebuilds the venue rows, day tabs and time labels and starts asynchronous Realm reads and
 * web fetches. Each load registers a placeholder FutureTask under an ID in taskWaiter.
 * checkLoadingState polls those tasks and reveals the timeline and scrolls to the current time
 * only after every one is done. Horizontal scrolling goes through updateScrollPosition, which
 * attaches only cards near the viewport and pins card content to the left edge, while a 5 s ticker
 * moves the current-time line.
 */
package com.belsatro.sdk.activity.convention;

import app.core.AppContext;

import pooltasks.ResourceTask;

import app.datastore.ResourceAttrIds;

import app.callbacks.ImageClickListener;

import queries.PurchaseQueryTask;

import tasks.TaskRegistry;

import focus.FieldFocusListener;

import updaters.OffsetUpdater;

import app.convention.view.AnimationUpdater;
import app.convention.view.ConventionClickListener;
import app.convention.view.ConventionFetchTask;
import app.convention.view.ConventionResultCallback;
import app.convention.view.ConventionScrollListener;
import app.convention.view.ConventionTimeSlotAdapter;
import app.convention.view.ConventionTimelineRunnable;
import app.convention.view.ConventionViewTask;
import app.convention.view.DayViewHolder;
import app.convention.view.DelayedRunnable;
import app.convention.view.RebuildRunnable;
import app.convention.view.TimeslotCard;
import app.convention.view.VenueRow;

import app.lifecycle.views.LifecycleRelativeLayout;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.search.BelsatroSearchView;
import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionDayData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;
import com.belsatro.sdk.service.web.request.convention.FetchTimeslotsRequest;
import com.belsatro.sdk.util.adapter.BelsatroStickyHeaderFrame;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.SimpleTextUtilEngine;
import com.belsatro.sdk.util.view.popup.BelsatroPopupCardView;

import app.model.ResourcePool;

import app.util.StringUtils;

import sync.ConventionSyncListener;

import app.log.Logger2;

import messaging.MessageBus;

import images.ContestImageLoader;

import animlisteners.VisibilityAnimListener;

import callables.NoopCallable;

import ui.text.time.ScrollChangedListener;

import fragment.TaggedCallback;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;


import org.json.JSONObject;

/**
 * Relies on lifecycle callbacks from the LifecycleRelativeLayout base: onResume registers the
 * rebuild listener and restarts the time ticker, and onPause unregisters the listener and stops
 * the ticker.
 */
public class BelsatroConventionView extends LifecycleRelativeLayout {

    // one pixel
    public static final int onePx = BelsatroUtil.view().dpToPx(1.0F);

    // The width of one minute in the timeline
    public static final int minuteWidth = BelsatroUtil.view().dpToPx(7.0F);

    // Width of 35 minutes on the timeline
    public static final int centerOffset = (minuteWidth * 35);

    /**
     * Left padding in pixels applied to the card container, so minute zero of the day starts this
     * far from the left edge; updateContent derives the header padding from it.
     */
    public final int timelineStartOffset = AppContext.getDimen(R.dimen.timeline_start_offset);

    /**
     * Sentinel meaning the attached card set has not been computed; updateScrollPosition rebuilds
     * whenever it holds this value, and checkLoadingState resets it to force a rebuild.
     */
    public int lastScrollX = Integer.MIN_VALUE;
    /**
     * Placeholder width until the constructor replaces it with the window width; it sets how far
     * to the right of scrollX cards are attached.
     */
    public int viewportWidth = 500;

    /**
     * Venue rows keyed by venue ID, so updateContent can reuse rows across reloads and remove rows
     * whose venue is gone, and updateScrollPosition can find a card's row to place the card
     * vertically.
     */
    public final HashMap<String, VenueRow> venueViews = new HashMap<>();
    /**
     * Every card for the selected day, attached or not; visibleCards is the subset that
     * updateScrollPosition found inside the preloaded range at the last rebuild.
     */
    public List<TimeslotCard> timeslotCards = new ArrayList<>();
    public final ArrayList<TimeslotCard> visibleCards = new ArrayList<>();
    /**
     * Day tab holders keyed by day ID, so updateDayButtons inflates each tab once and afterwards
     * only toggles its selection indicator.
     */
    public final HashMap<String, DayViewHolder> dayViews = new HashMap<>();

    public final FrameLayout cardContainer;
    public final View currentTimeLine;
    public final ViewGroup timeLabels;
    public final LinearLayout venueColumnContainer;
    public final ViewGroup venueDetailContainer;

    /**
     * Pending loads keyed by task ID, such as task_fetch_timeslots, task_timeline_load and
     * task_list_timeslots; checkLoadingState treats the screen as loaded only when every
     * registered task is done.
     */
    public final TaskRegistry taskWaiter = new TaskRegistry(13);

    public final HorizontalScrollView timeScroll;
    public final HorizontalScrollView headerScroll;

    public final View titleBar;
    public final HorizontalScrollView dayScroll;
    public final LinearLayoutCompat dayTabs;
    public final BelsatroConventionListView conventionList;
    public final View loadingView;
    public final ImageButton listToggle;
    public final View listSeparator;
    public final Button sortByTimeButton;
    public final Button sortByVenueButton;
    public final BelsatroSearchView searchView;
    public final ImageButton searchToggle;
    public final LinearLayoutCompat topControls;
    public final ImageButton filterToggle;
    public final ImageButton favouriteButton;
    public final BelsatroPopupCardView notificationPopup;
    public final View dimOverlay;
    public final CardView filterCard;
    public final ConventionNotificationSettingsView notificationSettings;

    /**
     * Reused buffers for getLocationOnScreen, so placing each newly attached card does not
     * allocate new arrays.
     */
    public final int[] venueLocation = new int[2];
    public final int[] parentLocation = new int[2];

    /**
     * Null until setConvention receives one; most methods return early while it is null.
     */
    public BelsatroConventionData convention;
    public String searchQuery = "";

    /**
     * Set at the start of updateContent so checkLoadingState can log the total time until every
     * load finishes.
     */
    public long loadStartTime;
    public BelsatroConventionDayData selectedDay;
    /**
     * Set after the first scroll to the current-time line, so later completed loads leave the
     * user's scroll position alone.
     */
    public boolean initialScrollDone = false;
    /**
     * Raised by setSearchVisible when a non-empty query is cleared while the list is hidden.
     */
    public boolean searchClearPending = false;
    public boolean favouritesOnly = false;

    /**
     * Created lazily by updateContent with the convention key and bound to this view's lifecycle
     * owner; setOnDestroy detaches it.
     */
    public ConventionSyncListener conventionLoader;

    public BelsatroConventionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // logTag and observing are inherited fields; logTag takes the first styled attribute when
        // the view is inflated with attributes.
        logTag = null;
        observing = false;
        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceAttrIds.attrIdsB, 0, 0);
            logTag = a.getString(0);
            a.recycle();
        }

        startLifecycleObserving();

        // Pool of reusable timeline views created by the view factory
        ConventionViewTask viewFactory = new ConventionViewTask(this, 0);
        // Builds the pool of reusable timeline views: available holds idle views, inUse holds
        // views handed out, and the factory creates new ones; a ResourceTask for the pool and
        // factory is posted right away.
        ResourcePool pool = new ResourcePool();
        pool.available = new LinkedList<>();
        pool.inUse = new HashMap<>();
        pool.factory = viewFactory;
        ResourcePool.post(new ResourceTask(pool, 200, viewFactory, 3));
        resourcePool = pool;

        // Replaces the 500 px placeholder before any scroll calculation runs.
        viewportWidth = BelsatroUtil.view().getWindowWidth(context);

        // rebuildListener is a field initializer, and Java runs field initializers before the
        // constructor body, so it is already set here even though it is declared further down.
        MessageBus.instance.register(rebuildListener);

        // Inflating with attachToRoot true makes the layout's views children of this view, so
        // every findViewById below must come after this call.
        LayoutInflater.from(context).inflate(R.layout.activity_convention, this, true);

        topControls = findViewById(R.id.top_controls_layout);
        cardContainer = findViewById(R.id.card_container);
        currentTimeLine = findViewById(R.id.current_time_line);
        timeScroll = findViewById(R.id.time_scroll);
        NestedScrollView venueScroll = findViewById(R.id.nested_scroll);
        venueScroll.setOnScrollChangeListener(new ConventionViewTask(this, 1));
        timeLabels = findViewById(R.id.time_labels);
        venueDetailContainer = findViewById(R.id.venue_detail_container);
        venueColumnContainer = findViewById(R.id.venue_column_container);
        headerScroll = findViewById(R.id.header_scroll);
        titleBar = findViewById(R.id.title_bar);
        dayScroll = findViewById(R.id.day_scroll);
        dayTabs = findViewById(R.id.day_tabs);
        conventionList = findViewById(R.id.convention_list);
        loadingView = findViewById(R.id.loading_container);
        listToggle = findViewById(R.id.convention_list_toggle);
        // Each control gets its own ConventionClickListener bound to this view with a distinct
        // index.
        listToggle.setOnClickListener(new ConventionClickListener(this, 0));
        listSeparator = findViewById(R.id.convention_list_separator);
        sortByTimeButton = findViewById(R.id.convention_list_sort_by_time_button);
        sortByTimeButton.setOnClickListener(new ConventionClickListener(this, 1));
        sortByVenueButton = findViewById(R.id.convention_list_sort_by_venue_button);
        sortByVenueButton.setOnClickListener(new ConventionClickListener(this, 2));
        favouriteButton = findViewById(R.id.convention_list_favourite_button);
        favouriteButton.setOnClickListener(new ConventionClickListener(this, 3));
        searchView = findViewById(R.id.search_view);
        searchView.setShowSearchButton(false);
        searchView.setOnSearchListener(new ConventionResultCallback(this, 0));
        searchToggle = findViewById(R.id.convention_search_toggle);
        searchToggle.setOnClickListener(new ConventionClickListener(this, 4));
        filterToggle = findViewById(R.id.convention_filter_toggle);
        filterToggle.setOnClickListener(new ConventionClickListener(this, 5));

        notificationPopup = findViewById(R.id.belsatro_card_view_popup);
        notificationPopup.setTitle(AppContext.getString(R.string.convention_favourite_notifications_popup_title));
        notificationPopup.setDescription(AppContext.getString(R.string.convention_favourite_notifications_popup_description));
        notificationPopup.setButtonText(AppContext.getString(R.string.convention_favourite_notifications_button));
        notificationPopup.setOnClickListener(new ConventionClickListener(this, 6));
        dimOverlay = findViewById(R.id.container_dim);
        dimOverlay.setOnClickListener(new ConventionClickListener(this, 7));
        filterCard = findViewById(R.id.convention_filter);
        notificationSettings = findViewById(R.id.convention_notification_settings);
        // Runs before any convention is set, so only resource defaults and stored preferences
        // apply here; setConvention calls it again when the first convention arrives so that its
        // custom data can override them.
        applyPreferences();

        // scroll listener for the time scroll
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            timeScroll.setOnScrollChangeListener(new ConventionScrollListener(this));
        }else{
            timeScroll.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangedListener(this, 1));
        }
    }

    /**
     * Static so listeners can call it with the view. It hides the popup, flips and persists
     * favouritesOnly and swaps the icon. It then reloads the list if the list is showing;
     * otherwise it empties the list adapter and its sticky header, so the list holds no rows under
     * the old filter. Timeline cards are then given the new flag.
     */
    public static void toggleFavourites(BelsatroConventionView view) {
        view.animatePopup(false);
        // XOR with true flips the field and yields the new value in one step: false becomes true
        // and true becomes false.
        boolean favouritesOnly = view.favouritesOnly ^= true;
        AppContext.instance.preferences.putBoolean("belsatro_preference_convention_is_favourites_only", favouritesOnly);

        boolean isFullTimeslotCall = view.conventionList.getVisibility()== View.VISIBLE;

        if(view.favouritesOnly){
            view.favouriteButton.setImageResource(R.drawable.ic_favourite_on);
        }else{
            view.favouriteButton.setImageResource(R.drawable.ic_favourite_off);
        }
        if(isFullTimeslotCall){
            view.loadTimeslots();
        }else{
            BelsatroConventionListView listView = view.conventionList;
            BelsatroStickyHeaderFrame stickyHeader = listView.headerFrame;
            stickyHeader.unstickHeader(stickyHeader.stickyPosition);
            stickyHeader.lastPosition = -1;
            ConventionTimeSlotAdapter adapter = listView.adapter;
            adapter.clearItems();
            adapter.clearHeaders();
            adapter.notifyDataSetChanged();
        }

        for (TimeslotCard card : view.timeslotCards){
            card.setFavouritesOnly(view.favouritesOnly);
        }
        // Re-evaluates loading, because loadTimeslots may have registered a new pending task.
        view.checkLoadingState();
    }

    /**
     * Receives timeslots from a read. A null list only logs a warning and leaves the pooled views
     * and the timeline untouched; otherwise every in-use view goes back to the available queue
     * before the timeline runnable rebuilds from the list.
     */
    public static void onTimeslotsLoaded(BelsatroConventionView view, long startTime, List timeSlots){
        Logger2.info("ConventionView", "Convention Timeslots[%s] loaded [%s]", (timeSlots != null ? timeSlots.size(): 0), BelsatroUtil.time().logTimeFrom(startTime));

        if(timeSlots == null){
            Logger2.warn("ConventionView", "No timeslot data");
            return;
        }

        // The day is captured here and passed to the runnable, so the timeline is built for the
        // day that was selected when the data arrived.
        BelsatroConventionDayData targetDay = view.getSelectedDay();
        Logger2.verbose("ConventionView", "timeSlot count: %d", timeSlots.size());
        // release all pooled views back to the available queue
        ResourcePool pool = view.resourcePool;
        // Holding the pool's lock makes moving all in-use views to available and clearing the map
        // a single step for any thread that locks the same pool.
        synchronized (pool) {
            ((Queue) pool.available).addAll(((Map) pool.inUse).values());
            ((Map) pool.inUse).clear();
        }
        Logger2.verbose("C-ResourcePool", "releaseAll() poolSize[%s]", ((Queue) pool.available).size());
        ResourcePool.post(new ConventionTimelineRunnable(view, timeSlots, targetDay, 0));
    }

    /**
     * Assigned once in the constructor; holds the pooled timeline views used by the view factory
     * and by the timeline runnable.
     */
    public final ResourcePool resourcePool;

    public final RebuildRunnable rebuildListener = new RebuildRunnable(this, 0);

    @Override
    public final void onResume(LifecycleOwner source) {
        log("Observer: onResume()");
        // Unregistering first leaves exactly one registration, because the constructor already
        // registered the listener and onResume can run many times.
        MessageBus.instance.unregister(rebuildListener);
        MessageBus.instance.register(rebuildListener);
        // This also restarts the 5 s ticker stopped in onPause.
        updateCurrentTimeIndicator();
    }

    @Override
    public final void onPause(LifecycleOwner source) {
        log("Observer: onPause()");
        MessageBus.instance.unregister(rebuildListener);
        // Cancels the pending 5 s refresh of the current-time line, so it stops reposting itself
        // while the view is paused.
        ResourcePool.remove(currentTimeTicker);
    }

    @Override
    public void setOnDestroy(Runnable fn) {
        // The loader exists only after updateContent has run with a convention; it is detached
        // before the base class handles destruction.
        if (conventionLoader != null) {
            conventionLoader.detach(getLifecycleOwner());
        }
        super.setOnDestroy(fn);
    }

    public final void setConvention(BelsatroConventionData convention) {
        // Cancels and forgets every task registered for the previous convention, so
        // checkLoadingState does not wait on its loads.
        Map tasks = (Map) taskWaiter.tasks;
        synchronized (tasks) {
            for (String taskID : (Set<String>) tasks.keySet()) {
                FutureTask task = (FutureTask) tasks.get(taskID);
                if (task != null) {
                    task.cancel(true);
                }
            }
            tasks.clear();
        }
        // only true on first load
        boolean firstConventionLoad = this.convention == null && convention != null;
        this.convention = convention;
        Calendar todayCalendar = BelsatroUtil.time().getCalendarNow();
        // A null convention still clears the tasks above and leaves selectedDay as it was.
        if (this.convention == null) {
            return;
        }
        // The convention's custom data can now override the defaults applied in the constructor.
        if(firstConventionLoad){
            applyPreferences();
        }
        // No day selected yet: select today if the convention has it, else the first day
        if (selectedDay == null) {
            if(convention != null) {
                notificationSettings.setConventionKey(convention.getKey());
            }
            searchView.setSearchHints(convention.getSearchHelps());

            RealmList<BelsatroConventionDayData> days = convention.getDays();
            // With no days nothing is selected, so updateContent is not triggered.
            if(days == null || days.isEmpty()) {
                return;
            }
            // i holds the index of the day being examined and is handed to the delayed
            // FieldFocusListener for the matching day.
            int i = -1;
            for (BelsatroConventionDayData day : days) {
                i++;

                Calendar dayCalendar = Calendar.getInstance();
                dayCalendar.setTime(day.getStart());

                // Compares only the calendar year and day of year of the day's start, so a day
                // that runs past midnight counts as today only on its start date.
                if ((todayCalendar.get(Calendar.YEAR) == dayCalendar.get(Calendar.YEAR)) &&
                    (todayCalendar.get(Calendar.DAY_OF_YEAR) == dayCalendar.get(Calendar.DAY_OF_YEAR)))
                {
                    selectDay(day);
                    // scroll to the day
                    ResourcePool.postDelayed(new FieldFocusListener(this, i, 1), 300L);
                    return;
                }
            }
            // No day is today, so the first day is selected without the delayed scroll.
            selectDay(days.get(0));
        }
    }

    /**
     * Rebuilds everything that depends on the convention and selected day: the sync listener, day
     * tabs, venue rows, list lookups, time labels and current-time line. It then starts the
     * fetch-timeslots read and re-checks loading.
     */
    public final void updateContent(){
        Logger2.print("ConventionView", "totalLoadingTime: loading started", 0, false);

        // Recorded before the null check, so the totalLoadingTime log in checkLoadingState
        // measures from here.
        loadStartTime = System.currentTimeMillis();
        if(convention == null) {
            Logger2.warn("ConventionView", "UpdateContent() conventionView: null");
            return;
        }

        // Created once per view; later calls reuse the same loader.
        if (conventionLoader == null) {
            String conventionKey = convention.getKey();
            conventionLoader = new ConventionSyncListener(conventionKey);
            conventionLoader.attach(this.getLifecycleOwner());
            conventionLoader.callback = new ConventionViewTask(this, 4);
        }

        updateDayButtons();

        // IDs of the venues in this load; rows whose ID is missing from this set are removed after
        // the loop.
        HashSet<String> loadedVenueIDs = new HashSet<>();

        RealmList<BelsatroVenueData> venues = convention.getVenues();
        for(BelsatroVenueData venueData: venues){
            loadedVenueIDs.add(venueData.getId());
            VenueRow venueRow = venueViews.get(venueData.getId());
            // First time this venue ID is seen: both its column view and its detail view are
            // inflated and appended, so on-screen venue order follows the order in which rows were
            // first created.
            if(venueRow == null){
                LayoutInflater inflater = LayoutInflater.from(getContext());

                View venueView = inflater.inflate(R.layout.widget_venue, venueColumnContainer, false);
                View venueDetailView = inflater.inflate(R.layout.widget_venue_detail, venueDetailContainer, false);
                venueRow = new VenueRow(venueView, venueDetailView);

                venueViews.put(venueData.getId(), venueRow);
                venueColumnContainer.addView(venueView);
                venueDetailContainer.addView(venueRow.detailView);
            }

            ContestImageLoader.load(venueData)
                    .into(venueRow.logo);
            venueRow.nameText.setText(venueData.getTitle());
            venueRow.subtitleText.setText(venueData.getTitle());

            BelsatroNavigationData navigation = venueData.getNavigation();
            String articleKey = venueData.getArticleKey();
            View clickTarget = venueRow.clickTarget;
            // Navigation data takes precedence over an article key; with neither, the click target
            // gets no new listener and is hidden by the visibility line below.
            if(navigation != null){
                ImageClickListener interaction = new ImageClickListener();
                interaction.setNavigation(navigation);
                clickTarget.setOnClickListener(interaction);
            }else if(!StringUtils.isEmpty(articleKey)){
                clickTarget.setOnClickListener(ImageClickListener.forUrl("belsatro://article/" + articleKey));
            }
            clickTarget.setVisibility((navigation == null && StringUtils.isEmpty(articleKey)) ? View.GONE : View.VISIBLE);
            BelsatroUtil.view(clickTarget)
                    .setupRippleBackground(venueData.getStyle());
        }

        // Refills the list adapter's timeSlots with the venue objects, its venues map by ID, and
        // the list view's days map by ID, replacing what the previous load left.
        ConventionTimeSlotAdapter adapter = conventionList.adapter;
        ArrayList items = adapter.timeSlots;
        items.clear();
        items.addAll(venues);

        HashMap venueLookup = adapter.venues;
        venueLookup.clear();
        for(BelsatroVenueData v: venues) {
            venueLookup.put(v.getId(), v);
        }

        BelsatroConventionListView listView = conventionList;
        Collection<BelsatroConventionDayData> days = convention.getDays();
        HashMap dayLookup = listView.days;
        dayLookup.clear();
        for(BelsatroConventionDayData day: days) {
            dayLookup.put(day.getId(), day);
        }

        // remove venues that are not loaded anymore
        Iterator<String> venueIterator = venueViews.keySet().iterator();
        // Removal goes through the iterator, so the map can shrink while it is walked without a
        // ConcurrentModificationException.
        while(venueIterator.hasNext()){
            String oldVenueID = venueIterator.next();
            if(!loadedVenueIDs.contains(oldVenueID)){
                VenueRow oldVenueRow = venueViews.get(oldVenueID);
                venueIterator.remove();
                if(oldVenueRow != null){
                    venueColumnContainer.removeView(oldVenueRow.view);
                    venueDetailContainer.removeView(oldVenueRow.detailView);
                }
            }
        }

        // A new task_fetch_timeslots placeholder is registered only when none exists or the
        // previous one is done, so an unfinished fetch is neither replaced nor dropped from
        // checkLoadingState's wait.
        boolean isFetchCompleted = true;
        FutureTask<?> timeSlotsFetchTask = taskWaiter.find("task_fetch_timeslots");
        if(timeSlotsFetchTask != null  && !timeSlotsFetchTask.isDone()) {
            isFetchCompleted = false;
        }
        if(isFetchCompleted){
            FutureTask<Void> task = new FutureTask<>(new NoopCallable(0));
            taskWaiter.register(task, "task_fetch_timeslots");
        }
        // One ConventionViewTask is handed to the asynchronous Realm read and another to its
        // result.
        BelsatroRealmHelper.read(new ConventionViewTask(this, 5))
                .onResult(new ConventionViewTask(this, 6))
                .runTransactionAsync();

        BelsatroConventionDayData currentDay = getSelectedDay();
        if (currentDay == null) {
            Logger2.warn("ConventionView", "Unable to set time periods: Day is null");
        } else{
            // Pixel width of fifteen minutes of timeline, also used as the width of each time
            // label; with minuteWidth at 14 px it is 210 px.
            int slotDurationMins = BelsatroConventionView.minuteWidth * 15;
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(currentDay.getStart());

            // The header padding is half a label narrower than the card padding, so each label is
            // centred on its tick. Example: an offset of 300 px and 210 px labels give 300 - 105 =
            // 195 px.
            int headerPadding = this.timelineStartOffset - (slotDurationMins/2);
            cardContainer.setPadding(this.timelineStartOffset, 0, 0, 0);
            headerScroll.setPadding(headerPadding, 0, 0, 0);

            Calendar endCal = Calendar.getInstance();
            endCal.setTime(currentDay.getEnd());

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());

            // Length of the day in whole minutes; a 09:00 to 11:00 day gives 120, so the venue
            // column is at least 120 * minuteWidth + headerPadding wide.
            int endTimeInMinutes = (int) TimeUnit.MILLISECONDS.toMinutes((endCal.getTimeInMillis() - startCal.getTimeInMillis()));
            venueColumnContainer.setMinimumWidth(endTimeInMinutes * BelsatroConventionView.minuteWidth + headerPadding);
            timeLabels.removeAllViews();
            // The end time is included: a 09:00 to 11:00 day gets nine labels, 09:00, 09:15
            // through 11:00.
            while(!startCal.after(endCal)){
                int minute = startCal.get(Calendar.MINUTE);
                String hourString = BelsatroUtil.time().addZeroToLessThanTen(startCal.get(Calendar.HOUR_OF_DAY));
                String minuteString = BelsatroUtil.time().addZeroToLessThanTen(minute);

                TextView textView = (TextView) layoutInflater.inflate(R.layout.widget_convention_header, timeLabels, false);
                BelsatroUtil.text(textView)
                        .html(hourString + ":" + minuteString)
                        .setViewWidth(slotDurationMins);
                // Full and half hours are bold; quarter-hour labels stay regular.
                if(minute == 0 || minute == 30) {
                    textView.setTypeface(null, Typeface.BOLD);
                }
                timeLabels.addView(textView);
                startCal.add(Calendar.MINUTE, 15);
            }
        }
        updateCurrentTimeIndicator();

        // Before the first layout pass the measured height is 0, so the line's height cannot be
        // set yet.
        int contentHeight = venueColumnContainer.getMeasuredHeight();
        if(contentHeight > 0) {
            BelsatroUtil.view(currentTimeLine).setViewHeight(contentHeight);
        }else{
            // venue column is not measured yet; retry later
            ResourcePool.postDelayed(new DelayedRunnable(this, 4), 200L);
        }
        checkLoadingState();
    }

    /**
     * Moves the current-time line by animating its left margin over 400 ms, hides it outside the
     * selected day, and reschedules itself through currentTimeTicker on every call.
     */
    public final void updateCurrentTimeIndicator() {
        BelsatroConventionDayData day = getSelectedDay();
        if (day == null) {
            return;
        }

        Calendar now = BelsatroUtil.time().getCalendarNow();
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(day.getStart());

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(day.getEnd());

        // Both comparisons are strict, so the line is hidden at exactly the start or end instant.
        boolean isWithin = now.after(startCal) && now.before(endCal);
        if(!isWithin) {
            currentTimeLine.setVisibility(View.GONE);
        }else{
            // Only clock times are used, in seconds since midnight, and the date part is ignored,
            // which is why a negative difference is folded into the next day below. Example: a
            // start at 09:00 is 32400, now at 10:30:00 is 37800, and the difference is 5400.
            int startSecs = (int) (TimeUnit.MINUTES.toSeconds(startCal.get(Calendar.MINUTE)) + TimeUnit.HOURS.toSeconds(startCal.get(Calendar.HOUR_OF_DAY)));
            int endSecs = (int) (TimeUnit.SECONDS.toSeconds(now.get(Calendar.SECOND)) + TimeUnit.MINUTES.toSeconds(now.get(Calendar.MINUTE)) + TimeUnit.HOURS.toSeconds(now.get(Calendar.HOUR_OF_DAY)));
            int diffSecs = endSecs - startSecs;
            // if day range is from yesterday to today; then the end date might be behind midnight
            if(diffSecs < 0) {
                // Example: a start at 22:00 (79200) and now at 01:00 (3600) give -75600, which
                // folds to 10800, three hours.
                diffSecs = ((24 * 60 * 60) + diffSecs); // 24h * 60min * 60sec = 86400
            }

            // Converts seconds to pixels by multiplying before dividing, so integer division
            // truncates once: 5400 s with minuteWidth 14 gives 75600 / 60 = 1260, plus onePx.
            int offsetLeft = (diffSecs * minuteWidth/60) + onePx;

            // Stops any running view animation before the new margin animation starts from the
            // current leftMargin.
            currentTimeLine.clearAnimation();
            ViewGroup.MarginLayoutParams param = ((ViewGroup.MarginLayoutParams) currentTimeLine.getLayoutParams());
            ValueAnimator animator = ValueAnimator.ofInt(param.leftMargin, offsetLeft);
            animator.addUpdateListener(new OffsetUpdater(1, this, param));
            animator.setDuration(400);
            animator.start();
            currentTimeLine.setVisibility(View.VISIBLE);
        }

        // make sure we update the time indicator again in 5s, but only once
        ResourcePool.remove(currentTimeTicker);
        ResourcePool.postDelayed(currentTimeTicker, 5000);
    }

    /**
     * Posted 5 s ahead by updateCurrentTimeIndicator, and removed in onPause and when the list is
     * shown.
     */
    public final DelayedRunnable currentTimeTicker = new DelayedRunnable(this, 1);

    private BelsatroConventionDayData getSelectedDay(){
        return selectedDay;
    }

    /**
     * A null scrollX means the timeline's current horizontal scroll is read. The attached set is
     * rebuilt only after a reset or when the scroll has moved more than 100 px since the last
     * rebuild. The left-pinning of card content runs on every call.
     */
    public final void updateScrollPosition(Integer scrollX) {
        if(scrollX == null) {
            scrollX = timeScroll.getScrollX();
        }
        int preloadedDistance = 100;
        if(lastScrollX == Integer.MIN_VALUE || Math.abs(scrollX - lastScrollX) > preloadedDistance){
            visibleCards.clear();

            // Cards stay attached within 100 px beyond each side of the viewport. Example: scrollX
            // 1000 and viewportWidth 1080 keep cards that overlap 900 to 2180.
            int scrollXStart = scrollX - preloadedDistance;
            int scrollXEnd = (scrollX + viewportWidth + preloadedDistance);

            for (TimeslotCard card: timeslotCards){
                // detach cards outside the preloaded range
                int startX = card.startOffset;
                View timeslotView = card.itemView;
                int endX = startX + card.cardWidth;
                // A card is out of range when it ends before the range or starts after it; for
                // example, startOffset 500 with width 300 ends at 800, below 900, so it is
                // detached.
                boolean isOutOfView = ((startX < scrollXStart && endX < scrollXStart) || startX > scrollXEnd);
                if(isOutOfView){
                    if(timeslotView.getParent() != null){
                        cardContainer.removeView(timeslotView);
                    }
                    continue;
                }

                visibleCards.add(card);
                // Only unattached cards with a timeslot are added and positioned; cards that are
                // already attached keep their placement.
                if(timeslotView.getParent() == null && card.timeSlot != null){
                    cardContainer.addView(timeslotView);
                    String venueID = card.timeSlot.getVenueID();
                    VenueRow venueRow = venueViews.get(venueID);
                    if(venueRow != null){
                        View venueView = venueRow.view;
                        int[] location = venueLocation;
                        venueView.getLocationOnScreen(location);
                        int[] parentLocation = this.parentLocation;
                        cardContainer.getLocationOnScreen(parentLocation);

                        // The height matches the venue's column, and the top margin is the venue
                        // row's screen y minus the container's screen y, so the card lines up with
                        // its venue row.
                        BelsatroUtil.view(timeslotView)
                                .setViewHeight(venueRow.column.getHeight())
                                .setMarginTop(location[1] - parentLocation[1])
                                .setMarginLeft(card.startOffset);
                    }
                }
            }
            // Keeps the current-time line drawn above the cards just added.
            currentTimeLine.bringToFront();

            lastScrollX = scrollX;
            Logger2.print("ConventionView", "scrollNow[%s], visible[%s / %s]", 0, false, scrollX, visibleCards.size(), timeslotCards.size());
        }

        // Runs on every call against the set from the last rebuild, not only when the set is
        // rebuilt.
        for (TimeslotCard card: visibleCards) {
            int posDiff =  card.startOffset - scrollX;
            // Partly visible means the card starts left of scrollX while its right edge is still
            // past it.
            boolean isPartlyVisible = posDiff < 0 && Math.abs(posDiff) < card.itemView.getWidth();
            View content = card.content;
            // Translate the message view within parent card to keep it fixed to left side
            // This way we don't need to redraw card content every time we scroll horizontally
            if(isPartlyVisible){
                // Content slides right by the amount the card is cut off, but never past the
                // card's right edge. Example: startOffset 800 and scrollX 1000 give posDiff -200;
                // a 600 px card with 250 px content caps at 350, so the content moves 200, and at
                // scrollX 1300 it stops at 350.
                int barMaxTranslate = card.itemView.getWidth() - content.getWidth();
                float viewX = Math.min(-posDiff, barMaxTranslate);
                content.setTranslationX(viewX);
            }else if(content.getTranslationX()!= 0){
                content.setTranslationX(0);
            }
        }
    }

    /**
     * Decides whether every registered load has finished. If so, it reveals the timeline, does the
     * one-time scroll to the current-time line and refreshes the attached cards. If not, it shows
     * the loading view and polls again after 300 ms through loadingCheck.
     */
    public final void checkLoadingState() {
        if(convention == null) {
            return;
        }

        // Drops any queued poll so repeated calls do not stack polls.
        ResourcePool.remove(loadingCheck);
        boolean isLoadingDone;
        Map tasks = (Map) taskWaiter.tasks;
        synchronized (tasks) {
            isLoadingDone = true;
            for (String taskID : (Set<String>) tasks.keySet()) {
                FutureTask task = (FutureTask) tasks.get(taskID);
                // A null entry is skipped and does not hold up loading.
                if (task == null) {
                    Logger2.warn("C-TaskWaiter", "task[%s] is null", taskID);
                    continue;
                }
                if (!task.isDone()) {
                    Logger2.print("C-TaskWaiter", "task[%s] not done", 0, false, taskID);
                    isLoadingDone = false;
                    continue;
                }
                // A cancelled FutureTask reports isDone as true, so it reaches this point and
                // counts as finished.
                if (task.isCancelled()) {
                    Logger2.warn("C-TaskWaiter", "task[%s] is canceled", taskID);
                    continue;
                }
                Logger2.info("C-TaskWaiter", "task[%s] is done", taskID);
            }
        }
        Logger2.print("C-TaskWaiter", "isAllTasksCompleted: %s", 0, false, isLoadingDone);
        if(isLoadingDone) {
            Logger2.info("ConventionView", "checkLoadingState: all tasks completed");

            // Header scroll is hidden while the list is shown
            if (conventionList.getVisibility() == VISIBLE) {
                headerScroll.setVisibility(GONE);
            } else {
                headerScroll.setVisibility(VISIBLE);
            }

            if(!initialScrollDone && this.currentTimeLine.getVisibility() == VISIBLE) {
                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) currentTimeLine.getLayoutParams();
                Logger2.print("ConventionView", "smoothScrollTo(%s): %s", 0, false, timeScroll.isSmoothScrollingEnabled(), centerOffset + param.leftMargin);
                int targetScroll = param.leftMargin - (minuteWidth * 15);
                timeScroll.scrollTo(targetScroll, 0);
                headerScroll.scrollTo(targetScroll, 0);
                // Resetting to the sentinel makes the next updateScrollPosition rebuild the
                // attached cards for the new position.
                lastScrollX = Integer.MIN_VALUE;
                initialScrollDone = true;
            } else {
                lastScrollX = Integer.MIN_VALUE;
            }
            loadingView.setVisibility(GONE);

            updateScrollPosition(null);
            ResourcePool.postDelayed(new DelayedRunnable(this, 2), 150L);

            Logger2.print("ConventionView", "totalLoadingTime: %s", 0, false, BelsatroUtil.time().logTimeFrom(loadStartTime));
        }else{
            Logger2.warn("ConventionView", "checkLoadingState: some tasks not completed");
            if(!taskWaiter.isEmpty()) {
                ResourcePool.postDelayed(loadingCheck, 300L);
            }
            // Until the first scroll has happened, the time headers stay hidden while loading.
            if(!initialScrollDone) {
                headerScroll.setVisibility(GONE);
            }

            loadingView.setVisibility(VISIBLE);
        }
    }

    /**
     * Posted by checkLoadingState to run it again while tasks are pending.
     */
    public final DelayedRunnable loadingCheck = new DelayedRunnable(this, 0);

    /**
     * Adds a tab for each day ID not seen before, then marks the selected day's tab; existing tabs
     * are not removed here.
     */
    public final void updateDayButtons() {
        if(convention == null) {
            return;
        }

        List<BelsatroConventionDayData> days = convention.getDays();
        if(days == null){
            Logger2.warn("ConventionView", "No day data");
            return;
        }

        Logger2.print("ConventionView", "days count: %s", 0, false, days.size());
        for(BelsatroConventionDayData dayData: days){
            DayViewHolder viewHolder = dayViews.get(dayData.getId());
            if(viewHolder == null){
                View dayContainer = LayoutInflater.from(getContext()).inflate(R.layout.widget_day_tab, dayTabs, false);
                viewHolder = new DayViewHolder(dayContainer);
                // Each new tab keeps its day and a ConventionResultCallback bound to this view.
                ConventionResultCallback dayClickListener = new ConventionResultCallback(this, 1);
                viewHolder.day = dayData;
                viewHolder.callback = dayClickListener;
                viewHolder.dayOfWeekText.setText(BelsatroUtil.time().formatDayOfWeek(viewHolder.day.getStart()));
                viewHolder.dateText.setText(BelsatroUtil.time().formatDate(viewHolder.day.getStart()));
                viewHolder.timeText.setText(StringUtils.concat(BelsatroUtil.time().formatClockTime(viewHolder.day.getStart()), " - ",
                        BelsatroUtil.time().formatClockTime(viewHolder.day.getEnd())));
                BelsatroUtil.view(dayContainer).setupRippleForeground(0, -16777216);
                dayViews.put(dayData.getId(), viewHolder);

                dayTabs.addView(dayContainer);
            }
            // Without a selected day the indicators keep their current state; INVISIBLE rather
            // than GONE keeps the indicator's layout space.
            if(selectedDay != null){
                String dayID = dayData.getId();
                if (!StringUtils.isEmpty(dayID)) {
                    boolean isSelected = dayID.equals(selectedDay.getId());
                    viewHolder.selectionIndicator.setVisibility(isSelected ? VISIBLE : INVISIBLE);
                }
            }
        }
    }

    /**
     * Selecting the day already selected, with the same non-empty ID, does nothing. Otherwise the
     * day, possibly null, is stored, content is rebuilt and a DelayedRunnable is posted 100 ms
     * later. An old day with an empty ID never matches, so it is always replaced.
     */
    public final void selectDay(BelsatroConventionDayData newDayData){
        String newDayDataId = newDayData != null ? newDayData.getId() : null;
        if(selectedDay != null){
            String oldDayID = selectedDay.getId();
            if(!StringUtils.isEmpty(oldDayID)){
                if(oldDayID.equals(newDayDataId)){
                    Logger2.verbose("ConventionView", "Same day selected");
                    return;
                }
            }
        }

        selectedDay = newDayData;
        updateContent();
        ResourcePool.postDelayed(new DelayedRunnable(this, 3), 100L);
    }

    /**
     * Registers task_timeline_load before starting the asynchronous read, so checkLoadingState
     * waits for it. The placeholder finishes when something runs it, as endTask does for its ID.
     * The start time is passed to the result callback.
     */
    public final void loadTimeline(){
        if(convention == null || selectedDay == null){
            Logger2.warn("ConventionView", "No selected day");
            return;
        }

        long startTime = System.currentTimeMillis();
        FutureTask<Void> task = new FutureTask<>(new NoopCallable(0));
        taskWaiter.register(task, "task_timeline_load");
        BelsatroRealmHelper.read(new ConventionViewTask(this, 2))
                .onResult(new PurchaseQueryTask(this, 1, startTime))
                .runTransactionAsync();
    }

    /**
     * Follows the same pattern for the list: task_list_timeslots is registered, and the read is
     * keyed by the selected day's ID.
     */
    public final void loadTimeslots() {
        if(convention == null || selectedDay == null){
            Logger2.warn("ConventionView", "No selected day");
            return;
        }
        FutureTask<Void> task = new FutureTask<>(new NoopCallable(0));
        taskWaiter.register(task, "task_list_timeslots");
        String dayID = selectedDay.getId();
        BelsatroRealmHelper.read(new TaggedCallback(12, this, dayID))
                .onResult(new ConventionViewTask(this, 3))
                .runTransactionAsync();
    }

    /**
     * Starts a web fetch of timeslots for the convention key; pageToken is passed through, and the
     * confirm callback receives the request and its start time.
     */
    public final void requestConventionData(String pageToken) {
        if(convention == null){
            return;
        }

        long requestStartTime = System.currentTimeMillis();
        FetchTimeslotsRequest fetchTimeSlots = new FetchTimeslotsRequest(
                convention.getKey(),
                pageToken);
        fetchTimeSlots.confirmCallback = new ConventionFetchTask(this, fetchTimeSlots, requestStartTime, 0);
        fetchTimeSlots.subscribe();
    }

    /**
     * Resolves list visibility, list order, top controls and favourites. List visibility takes the
     * resource default, then the convention's custom JSON, then the stored preference. Order and
     * top controls let the JSON override the stored value or default, and favourites come only
     * from preferences.
     */
    public final void applyPreferences() {

        boolean showTopControls = AppContext.getBoolean(R.bool.belsatro_config_convention_show_top_control_bar_default);
        boolean showListDefault = AppContext.getBoolean(R.bool.belsatro_config_convention_show_timeslot_list_default);
        String listDefaultOrderV2 = AppContext.instance.preferences.getString("belsatro_preference_convention_list_order",
                AppContext.getString(R.string.convention_list_order_default));

        BelsatroConventionData convention = this.convention;
        if(convention != null) {
            BelsatroCustomData customData = convention.getCustomData();
            if(customData != null) {
                JSONObject json = customData.getJSON();
                if(json != null) {
                    showListDefault = json.optBoolean("is_list_open_default", showListDefault);
                    showTopControls = json.optBoolean("is_top_controls_enabled", showTopControls);
                    listDefaultOrderV2 = json.optString("list_default_mode", listDefaultOrderV2);
                }
            }
        }
        // An empty order falls back to venue order through setListOrder, which also stores the
        // order and starts a list load.
        if(StringUtils.isEmpty(listDefaultOrderV2)){
            setListOrder(sortByVenueButton);
        }else{
            conventionList.setOrder(listDefaultOrderV2);
            // The button for the active order is disabled and the other enabled; any value other
            // than order_time is treated like venue order here.
            if("order_time".equals(listDefaultOrderV2)){
                sortByVenueButton.setEnabled(true);
                sortByTimeButton.setEnabled(false);
            }else{
                sortByVenueButton.setEnabled(false);
                sortByTimeButton.setEnabled(true);
            }
        }

        topControls.setVisibility(showTopControls ? VISIBLE : GONE);

        favouritesOnly = AppContext.instance.preferences.getBoolean("belsatro_preference_convention_is_favourites_only", false);
        if(favouritesOnly){
            favouriteButton.setImageResource(R.drawable.ic_favourite_on);
        }else{
            favouriteButton.setImageResource(R.drawable.ic_favourite_off);
        }

        showListDefault = AppContext.instance.preferences.getBoolean("belsatro_preference_convention_is_list", showListDefault);
        setListVisible(showListDefault);

    }

    /**
     * Showing focuses the input, opens the keyboard and hides the title bar. Hiding restores the
     * title bar, closes the keyboard, and clears a non-empty search term; searchClearPending
     * records when that happened while the list was hidden.
     */
    public final void setSearchVisible(boolean isShow) {
        if(isShow) {
            searchToggle.setImageResource(R.drawable.ic_close);
            searchView.setVisibility(View.VISIBLE);
            View searchInput = searchView.searchInput;
            searchInput.requestFocus();
            SimpleTextUtilEngine textEngine = BelsatroUtil.text();
            textEngine.toggleKeyboard(searchInput, true);
            titleBar.setVisibility(View.GONE);
        }else{
            titleBar.setVisibility(View.VISIBLE);
            searchToggle.setImageResource(R.drawable.ic_search);
            searchView.setVisibility(View.GONE);
            if(!StringUtils.isEmpty(searchQuery)) {
                if(conventionList.getVisibility() == GONE) {
                    searchClearPending = true;
                }
                searchView.setSearchTerm(null);
            }
            BelsatroSearchView view = searchView;
            SimpleTextUtilEngine textEngine = BelsatroUtil.text();
            textEngine.toggleKeyboard(view.searchInput, false);
        }
    }

    /**
     * Does nothing when the list is already in the requested state. Showing the list hides the
     * time header and stops the current-time ticker. Hiding it also closes search and restarts the
     * ticker through updateCurrentTimeIndicator. The notification popup is hidden in both cases.
     */
    public final void setListVisible(boolean isShow) {
        boolean showList = isShow;

        if(showList == (conventionList.getVisibility()== VISIBLE)) {
            return;
        }

        if(showList){
            listToggle.setImageResource(R.drawable.ic_convention_list_hide);
            conventionList.setVisibility(View.VISIBLE);
            headerScroll.setVisibility(View.GONE);
            listSeparator.setVisibility(View.VISIBLE);
            ResourcePool.remove(currentTimeTicker);
        }else{
            setSearchVisible(false);
            listToggle.setImageResource(R.drawable.ic_convention_list_show);
            conventionList.setVisibility(View.GONE);
            headerScroll.setVisibility(View.VISIBLE);
            listSeparator.setVisibility(View.GONE);
            updateCurrentTimeIndicator();
        }
        animatePopup(false);
    }

    /**
     * clearAnimation first cancels a half-run slide. Hiding does nothing when the popup is not
     * visible.
     */
    public final void animatePopup(boolean isShow) {
        notificationPopup.clearAnimation();
        if(isShow) {
            notificationPopup.setVisibility(View.VISIBLE);
            Animation enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
            notificationPopup.startAnimation(enterAnimation);
        }else{
            if(notificationPopup.getVisibility() == View.VISIBLE) {
                Animation exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
                exitAnimation.setAnimationListener(new VisibilityAnimListener(notificationPopup));
                notificationPopup.startAnimation(exitAnimation);
            }
        }
    }

    /**
     * Slides the filter card in or out by animating its top margin between minus its height and 0
     * over 300 ms, and fades the dim overlay at the same time. Example: a 400 px card slides in
     * from -400 to 0.
     */
    public final void animateFilterCard(boolean isShow) {
        boolean showDialog = isShow;
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) filterCard.getLayoutParams();
        int distanceToMove = BelsatroUtil.view().getViewHeight(filterCard);

        int startMargin;
        int endMargin;
        ValueAnimator margin = null;
        if(showDialog){
            filterCard.setVisibility(View.VISIBLE);
            notificationSettings.updateViews();
            filterToggle.setImageResource(R.drawable.ic_filter_close);

            // A topMargin of 0 is taken as resting, so the slide starts a full height above; any
            // other value means the card is mid-slide and continues from there.
            startMargin = param.topMargin == 0 ? -distanceToMove : param.topMargin;
            endMargin = 0;
            margin = ValueAnimator.ofInt(startMargin, endMargin);
        }else if(filterCard.getVisibility() == View.VISIBLE){
            filterToggle.setImageResource(R.drawable.ic_filter);

            startMargin = param.topMargin;
            endMargin = -distanceToMove;
            margin = ValueAnimator.ofInt(startMargin, endMargin);
        }

        ObjectAnimator alpha = ObjectAnimator.ofPropertyValuesHolder(dimOverlay,
                PropertyValuesHolder.ofFloat("alpha",
                        dimOverlay.getAlpha(),
                        showDialog ? 1f : 0f));
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.setDuration(300);

        // The overlay is made clickable and visible before it fades in; when it fades out it stops
        // taking clicks at once.
        if(showDialog){
            dimOverlay.setEnabled(true);
            dimOverlay.setVisibility(View.VISIBLE);
        }else{
            dimOverlay.setEnabled(false);
            alpha.addListener(new VisibilityAnimListener(dimOverlay));
        }

        alpha.start();

        if(margin != null){
            margin.addUpdateListener(new AnimationUpdater(this, param, showDialog, distanceToMove));
            margin.setInterpolator(new AccelerateDecelerateInterpolator());
            margin.setDuration(300);
            margin.start();
        }
    }

    /**
     * Applies and persists the pressed button's order and disables that button; a view that
     * matches neither button changes nothing but still reloads and re-checks.
     */
    public final void setListOrder(View button) {
        if(this.sortByTimeButton.equals(button)) {
            this.sortByTimeButton.setEnabled(false);
            this.sortByVenueButton.setEnabled(true);
            conventionList.setOrder("order_time");
            AppContext.instance.preferences.putString("belsatro_preference_convention_list_order", "order_time");
        }else if(this.sortByVenueButton.equals(button)) {
            this.sortByTimeButton.setEnabled(true);
            this.sortByVenueButton.setEnabled(false);
            conventionList.setOrder("order_venue");
            AppContext.instance.preferences.putString("belsatro_preference_convention_list_order", "order_venue");
        }
        loadTimeslots();
        checkLoadingState();
    }

    /**
     * Runs the placeholder registered under taskID, so it becomes done and checkLoadingState can
     * count it; an unknown ID only logs. Running a FutureTask that has already completed has no
     * effect.
     */
    public final void endTask(String taskID) {
        FutureTask<?> result = taskWaiter.find(taskID);
        if(result != null) {
            result.run();
        }
        Logger2.info("ConventionView", "endTask[%s]", taskID);
    }

}
