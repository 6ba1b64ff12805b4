/*
 * Drives a contest screen. initViews resolves the contest key, wires the header and footer views
 * and registers an image-event listener. showContent starts async Realm reads and a cached contest
 * loader, whose results come back through tagged callback objects. ContestViewUpdater,
 * DeferredViewAction, VisibilityResultListener and ContestResultCallback keep a reference to this
 * fragment and read or write its public view fields, which initViews assigns. When the contest
 * requires all ratings, back navigation asks before leaving with pending votes, and view teardown
 * hands them to VoteService in the background.
 */
package app.contest.ui;

import app.callbacks.ContentFragment;

import app.callbacks.ImageClickListener;

import app.common.BackPressHandler;

import app.listeners.DialogClickListener;

import app.contest.vote.VoteService;

import app.callback.CallbackDispatcher;

import app.participation.ParticipantOrder;

import app.campaign.ClickHandler;

import app.imagepicker.ui.ImagePickerListener;

import app.imagepicker.ui.DismissClickListener;

import app.model.ResourcePool;

import app.contestlist.ContestItemAdapter;

import app.image3.DispatchTask;

import app.countdown.CountdownFinishListener;

import app.core.AppContext;

import app.log.Logger2;

import app.util.StringUtils;

import app.analytics.AnalyticsEvent;

import app.dialog.AlertDialogBuilder;

import app.host.ContestHostActivity;

import fragment.TaggedCallback;

import app.datastore.DataTransaction;

import app.contest2.Adapter;
import network.RequestQueue;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.ContestParticipantWidget;
import com.belsatro.sdk.util.view.image.BelsatroParallaxImageView;
import com.belsatro.sdk.util.view.time.CircleTimer;
import com.belsatro.sdk.util.view.time.TimeView;

import java.util.concurrent.TimeUnit;
import com.belsatro.studio.R;

/**
 * Also serves as the back-press handler: onNavigateBack sends up-navigation through the same
 * pending-vote check as the back key.
 */
public class ContestFragment extends ContentFragment implements BackPressHandler {
    public static final int DEFAULT_ID = 0;

    /**
     * Registered under image event id 5001 in initViews and unregistered with the same id in
     * onDestroyView; the header info button's click listener carries that event id.
     */
    public final ImagePickerListener eventListener = new ImagePickerListener(this, 1);
    public String contestKey;
    /**
     * Created on the first showContent only, so later calls reuse its settings and just call load
     * again.
     */
    public Adapter contestLoader;
    public final RequestQueue requestQueue = RequestQueue.getInstance();

    /**
     * While null, onResume skips updateContent, and back press and view teardown skip the
     * pending-vote checks.
     */
    public BelsatroContestData contestData;
    public boolean initialized = false;
    /** Set once the Firebase listener of the contest is attached (TaggedCallback 7). */
    public boolean firebaseConnected;
    public ContestItemAdapter contestAdapter;
    /** The entries of a "participate" contest, in the header's participantsList (TaggedCallback 7). */
    public app.ui.BelsatroItemAdapter participantAdapter;

    public ContestParticipantWidget participantWidget;
    public TextView contestTitleView;
    public TextView descriptionView;

    public BelsatroParallaxImageView parallaxImage;
    public BelsatroVideoView videoView;

    public RecyclerView participantsList;
    public View hiddenView;
    public TimeView endTimeView;
    public CardView shareCard;
    public ImageButton shareButton;
    public CircleTimer countdownTimer;
    public ViewGroup headerContainer;
    public View infoClickView;
    public View pendingPurchaseView;
    public View listHeaderView;
    public Button actionButton;

    public ProgressBar votingProgress;

    public View unavailableView;
    public ProgressBar loadingProgress;

    /**
     * When the sharing resource flag is off, the method returns before touching the button,
     * leaving its current visibility and listener as they were. Otherwise a null shareData hides
     * the button and clears its listener, while a non-null one shows it with that data's click
     * listener. In both cases the data is then passed to setShareNavigation.
     */
    public static void bindShareButton(@NonNull ContestFragment contestFragment, @NonNull BelsatroScreenActivity activity, @Nullable BelsatroNavigationData shareData) {
        boolean contestSharingEnabled = AppContext.getContext().getResources().getBoolean(R.bool.belsatro_contest_sharing_enabled);
        if (!contestSharingEnabled) {
            contestFragment.log("Contest share disabled");
            return;
        }

        contestFragment.shareButton.setVisibility((shareData == null) ? View.GONE : View.VISIBLE);
        if (shareData != null) {
            contestFragment.shareButton.setOnClickListener(shareData.getOnBelsatroClickListener());
        } else {
            contestFragment.shareButton.setOnClickListener(null);
        }
        contestFragment.setShareNavigation(activity, shareData);
    }

    @Override
    public final void showContent(@NonNull BelsatroScreenActivity activity, @Nullable Bundle savedInstanceState) {
        // No key means nothing to read, and no loader is created.
        if (StringUtils.isEmpty(contestKey)) {
            return;
        }

        // Two independent async reads start here. The first result reaches ContestViewUpdater type
        // 3, which shows or hides the pending-purchase view from a Boolean; the second goes to
        // TaggedCallback tag 8 together with the key.
        BelsatroRealmHelper.read(new DataTransaction(contestKey, 20))
                .onResult(new ContestViewUpdater(this, 3))
                .runTransactionAsync();

        BelsatroRealmHelper.read(new DataTransaction(contestKey, 19))
                .onResult(new TaggedCallback(this, 8, contestKey))
                .runTransactionAsync();

        // Loader setup: cached results are accepted for 24 hours (86,400,000 ms) and participants
        // are ordered by running number. Loaded data goes to TaggedCallback tag 7 with the
        // activity, and failures go to CallbackDispatcher 0.
        if (contestLoader == null) {
            contestLoader = new Adapter(activity, contestKey);
            contestLoader.enabled = true;
            contestLoader.useCache = true;
            contestLoader.cacheTime = TimeUnit.HOURS.toMillis(24);
            contestLoader.participantOrder = ParticipantOrder.RUNNING_NUMBER;
            contestLoader.listener = new TaggedCallback(this, 7, activity);
            contestLoader.errorListener = new CallbackDispatcher(this, 0);
        }

        contestLoader.load();
    }

    /**
     * While uploading, the send button's label is blanked and the voting spinner is shown;
     * otherwise the send text returns and the spinner is gone. The elevation is set on every call,
     * whichever state applies.
     */
    public final void updateVotingState(boolean uploading) {
        actionButton.setText(uploading ? "" : AppContext.getString(R.string.send));

        votingProgress.setVisibility(uploading ? View.VISIBLE : View.GONE);
        votingProgress.setElevation(10f);
    }

    /**
     * Posts the adapter toggle through ResourcePool instead of running it now, so
     * DeferredViewAction type 0 runs later; ContestViewUpdater calls this with false after both
     * upload success and upload error.
     */
    public final void setUploading(final boolean uploading) {
        ResourcePool.post(new DeferredViewAction(0, this, uploading));
    }

    /**
     * ContestViewUpdater type 4 is the transaction itself, computing whether a free vote is
     * available and when the next one comes. Type 5 receives that pair to drive the renewal
     * countdown, and type 6 binds the title, description, end time, video and header image after
     * the transaction.
     */
    public final void loadContestData() {
        if (StringUtils.isEmpty(contestKey)) {
            return;
        }
        ContestViewUpdater viewUpdater = new ContestViewUpdater(this, 4);
        BelsatroRealmHelper.read(viewUpdater)
                .onResult(new ContestViewUpdater(this, 5))
                .onAfterTransaction(new ContestViewUpdater(this, 6))
                .runTransactionAsync();
    }

    @Override
    public final void onDestroyView() {
        // Must use the same id 5001 as initViews so that the listener registered there is the one
        // removed.
        AppContext.instance.imageListeners.unregister(5001, eventListener);

        // With all ratings required, this contest key is handed to VoteService on a background
        // task, which the log line records as clearing unsent pending votes.
        if (contestData != null) {
            BelsatroRatingConfig ratingConfig = contestData.getContestConfig() != null ? contestData.getContestConfig().getRating() : null;
            if (ratingConfig != null && ratingConfig.isAllRatingsRequired()) {
                VoteService voteService = VoteService.getInstance();
                ResourcePool.runInBackground(new DispatchTask(6, voteService, contestKey));
                Logger2.log("BelsatroContestFragment", "Clear unsent pending votes", 0, false);
            }
        }

        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-renders only once contest data exists; initViews has already called updateContent
        // once.
        if (contestData != null) {
            updateContent();
        }
    }

    @Override
    public final boolean onNavigateBack() {
        log("onUpClick");
        return onBackPressed();
    }

    /**
     * Message 13 carries a participation id in obj, which is queued for removal only while the
     * host ContestHostActivity is present and active. The method returns false on every path,
     * including after queuing.
     */
    @Override
    public final boolean handleMessage(@NonNull Message msg){
        switch (msg.what) {
            case 13: {
                ContestHostActivity host = (ContestHostActivity) getActivity();
                if (host == null || !host.active) {
                    return false;
                }
                String participationId = (String) msg.obj;
                ContestResultCallback listener = new ContestResultCallback(this, participationId);
                requestQueue.add(listener);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Consumes the back press (returns true) only when contest data and a context exist, the
     * contest requires all ratings and VoteService reports at least one pending participant key.
     * For example, 2 pending keys show the confirm dialog and return true, while 0 lets navigation
     * proceed with false. OK goes to DialogClickListener 1, and Cancel only dismisses.
     */
    @Override
    public final boolean onBackPressed() {
        log("onBackPressed");

        Context context = getContext();
        if (contestData != null && context != null) {
            BelsatroRatingConfig ratingConfig = contestData.getContestConfig() != null ? contestData.getContestConfig().getRating() : null;
            if (ratingConfig != null && ratingConfig.isAllRatingsRequired()) {
                // The count covers every pending participant key VoteService holds; no contest
                // filter is applied here.
                int numPendingVotes = VoteService.getInstance().getPendingParticipantKeys().size();
                if (numPendingVotes > 0) {
                    // Ask before leaving with unsent pending votes
                    String message = AppContext.getString(R.string.confirm_pending_votes_removal_message);
                    if (ratingConfig.isAllRatingsRequired()) {
                        message = AppContext.getString(R.string.confirm_pending_rate_removal_message);
                    }
                    new AlertDialogBuilder(context)
                            .setTitle(AppContext.getString(R.string.confirm_removal_title))
                            .setMessageText(message)
                            .setPositiveButton(R.string.ok, new DialogClickListener(this, 1))
                            .setNegativeButton(R.string.cancel, new DismissClickListener(1))
                            .applyDefaults().create().show();
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Header views exist only after initViews, so a configuration change before that does
        // nothing. The header is re-fitted to 16:9 and the parallax range set to half the returned
        // height, e.g. 608 px gives 304, with the action bar size as top offset.
        if (headerContainer != null) {
            double aspectRatio = 16.0 / 9.0;
            int height = BelsatroUtil.view(headerContainer).setupViewHeight(aspectRatio);
            parallaxImage.setParallax(height / 2);
            parallaxImage.setParallaxTopOffset(AppContext.getDimen(R.dimen.belsatro_action_bar_size));
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.belsatro_contest_main_layout2;
    }

    /**
     * Key precedence: no arguments gives null; otherwise an already-set key is kept, and only a
     * missing one is read from the arguments. A saved state then overrides both, even with a null
     * value: arguments holding "a" and saved state holding "b" end with "b". A null or empty
     * result finishes the screen before any view is bound.
     */
    @Override
    public final void initViews(Bundle savedInstanceState, View layoutRoot) {
        AppContext.instance.imageListeners.register(5001, eventListener);

        Bundle arguments = getArguments();
        if (arguments == null) {
            contestKey = null;
        } else if (contestKey == null) {
            contestKey = arguments.getString("intent_contest_key");
        }
        if (savedInstanceState != null) {
            contestKey = savedInstanceState.getString("intent_contest_key");
        }

        if (contestKey == null || StringUtils.isEmpty(contestKey)) {
            finishScreen();
            return;
        }

        // The header layout is inflated on its own and handed to the participant widget. Most
        // header views are then looked up in it, while the share, end-time, send, voting and
        // unavailable views come from the main layout root.
        participantWidget = (ContestParticipantWidget) layoutRoot.findViewById(R.id.contest_participant_widget);
        View headerView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.belsatro_contest_header_layout2, null, false);
        listHeaderView = headerView.findViewById(R.id.belsatro_contest_main_layout);
        participantWidget.setHeader(headerView);

        countdownTimer = (CircleTimer) headerView.findViewById(R.id.contest_timer_view);
        // Countdown expiry goes to CountdownFinishListener tag 22.
        countdownTimer.setOnTimerFinishesListener(new CountdownFinishListener(this, 22));

        infoClickView = headerView.findViewById(R.id.contest_header_info_button);
        // Clicks on the info button carry event 5001, the id under which eventListener is
        // registered.
        ImageClickListener clickListener = new ImageClickListener();
        clickListener.setEventId(5001);
        infoClickView.setOnClickListener(clickListener);

        participantsList = (RecyclerView) headerView.findViewById(R.id.contest_participant_participantsList);
        participantsList.setHasFixedSize(true);
        // Participants scroll horizontally; fixed size tells RecyclerView that adapter changes do
        // not resize the list itself.
        participantsList.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false));

        hiddenView = headerView.findViewById(R.id.contest_participants_hidden);
        hiddenView.setVisibility(View.GONE);
        headerContainer = (ViewGroup) headerView.findViewById(R.id.contest_main_container);
        parallaxImage = (BelsatroParallaxImageView) headerView.findViewById(R.id.contest_header_frameLayout);
        videoView = (BelsatroVideoView) headerView.findViewById(R.id.contest_video_view);

        double aspectRatio = 16.0 / 9.0;
        // Same 16:9 fit as onConfigurationChanged, applied once at creation so the header has its
        // height before content arrives.
        int height = BelsatroUtil.image(parallaxImage).setupViewHeight(aspectRatio);
        parallaxImage.setParallax(height / 2);
        parallaxImage.setParallaxTopOffset(AppContext.getDimen(R.dimen.belsatro_action_bar_size));

        contestTitleView = (TextView) headerView.findViewById(R.id.contest_title_textView);
        descriptionView = (TextView) headerView.findViewById(R.id.contest_description_textView);

        shareCard = (CardView) layoutRoot.findViewById(R.id.contest_share_cardView);
        shareButton = (ImageButton) layoutRoot.findViewById(R.id.contest_share_button);

        endTimeView = (TimeView) layoutRoot.findViewById(R.id.contest_end_time_view);
        // Upper-cased here, but ContestViewUpdater later resets the prefix in its original case
        // while the contest is running.
        endTimeView.setPrefix(AppContext.getString(R.string.ends_prefix).toUpperCase());

        loadingProgress = (ProgressBar) headerView.findViewById(R.id.contest_loading_progress);

        pendingPurchaseView = headerView.findViewById(R.id.contest_pending_purchase);
        // Its click listener carries the type "pending_purchase" and the contest key;
        // ContestViewUpdater type 3 decides whether the view is shown.
        ImageClickListener imageClickListener = new ImageClickListener();
        imageClickListener.type = "pending_purchase";
        imageClickListener.setKey(contestKey);
        pendingPurchaseView.setOnClickListener(imageClickListener);

        BelsatroUtil.color().setupSpinnerColor(loadingProgress, ContextCompat.getColor(rootView.getContext(), R.color.colorBelsatroAccent));
        unavailableView = layoutRoot.findViewById(R.id.contest_unavailable);

        actionButton = (Button) layoutRoot.findViewById(R.id.contest_send_button);
        // Send clicks go to ClickHandler tag 6; votingProgress is the spinner that
        // updateVotingState shows while the button's label is blank.
        actionButton.setOnClickListener(new ClickHandler(this, 6));
        votingProgress = (ProgressBar) layoutRoot.findViewById(R.id.contest_voting_progress);
        BelsatroUtil.color().setupSpinnerColor(votingProgress, Color.WHITE);

        startLoadingPhase2();

        // One analytics event gets both an open and a close name plus the contest key, and is sent
        // with this fragment.
        AnalyticsEvent event = new AnalyticsEvent("contest");
        event.setEventNames("open", "close");
        event.putParam("key", contestKey);
        event.send(this);

        // The end-time view is shown and content rendered right away, before any contest data has
        // arrived.
        endTimeView.setVisibility(View.VISIBLE);
        updateContent();
    }

    /** Fades the contest content in over the given time once it is bound. */
    public final void animateIn(long durationMs) {
        // Does nothing before rootView exists; each call restarts from fully transparent, so
        // calling it again replays the fade.
        if (rootView != null) {
            rootView.setAlpha(0f);
            rootView.animate().alpha(1f).setDuration(durationMs).start();
        }
    }

    /** Shows a notice over the screen; its click (if any) is the notice's action. */
    public final void showNotice(notices.NoticeData notice) {
        // A null rootView or null text shows nothing; the notice itself must not be null.
        if (rootView == null || notice.text == null) {
            return;
        }
        // Dismissible notices last LENGTH_LONG, and others stay until dismissed
        // (LENGTH_INDEFINITE). Only a notice with a click listener gets an OK action.
        com.google.android.material.snackbar.Snackbar bar = com.google.android.material.snackbar.Snackbar.make(rootView, notice.text,
                notice.dismissible ? com.google.android.material.snackbar.Snackbar.LENGTH_LONG : com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE);
        if (notice.clickListener != null) {
            bar.setAction(R.string.ok, notice.clickListener);
        }
        bar.show();
    }
}
