/*
 * A card-swipe voting panel for one contest, with the participant at currentIndex on a front card
 * and the next one on a back card. updateVotingState chooses the active or inactive container
 * depending on whether the contest is running. While it runs, a cached loader fetches the
 * participant list when none is held; otherwise bindParticipants is called. bindParticipants binds
 * both cards, the counter, the vote controls and the navigation buttons, then starts a Realm read
 * for the current participant. loadCurrentParticipant also starts that read each time the window
 * becomes visible. The listeners built in the constructor each receive this view and a numeric
 * kind, and they share contest, participants and currentIndex with it.
 */
package app.contest2;

import app.callback.CallbackDispatcher;
import app.core.AppContext;
import app.core.UserSession;
import app.datastore.CachedDataLoader;
import app.datastore.DataHelpers;
import app.insets.ViewUpdateTask;
import app.model.ResourcePool;
import app.shop.VoteChangeToast;
import app.transaction.RegisterTransactionTask;
import app.vote.VoteStateLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.contest.vote.SwipeVoteParticipantContainer;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ContestVoteView extends BelsatroLifecycleFrameLayout {

    public static final int ZERO_VALUE;

    public final View votePanel;
    public final ContestClickListener nextClickListener;
    public final ContestClickListener previousClickListener;
    public final VoteActionListener choiceListener;
    public final VoteActionListener nopeListener;
    public final VoteActionListener starVoteListener;
    public final SwipeVoteParticipantContainer frontCard;
    public final SwipeVoteParticipantContainer backCard;
    public final ViewGroup activeContainer;
    public final ViewGroup inactiveContainer;
    public final TextView statusText;
    public final TextView counterText;
    public final ImageButton nextButton;
    public final ImageButton previousButton;
    public final ImageButton infoButton;
    public final TextView infoText;
    public final View paidVoteBadge;
    public final ProgressBar loadingIndicator;

    public BelsatroContestData contest;
    public List<BelsatroParticipantData> participants;
    /**
     * Index into participants of the front card; the back card shows currentIndex + 1.
     */
    public int currentIndex;
    /**
     * Key of the participant last bound to the front card, set by bindParticipants.
     */
    public String currentParticipantKey;
    /**
     * Shown on the next onResume and then set to null, so one pending toast fires at most once.
     */
    public VoteChangeToast pendingTask;
    /** The participants load in flight; a failed load clears it. */
    public CachedDataLoader pendingRequest;

    static {
        ZERO_VALUE = 0;
    }

    public ContestVoteView(Context context) {
        super(context);
        // Click kinds are info 0, next 1, cancel 2 and previous 3; card action kinds are choice 0,
        // nope 1 and star vote 2. The info and cancel listeners are only held locally because they
        // are attached in this constructor.
        ContestClickListener infoClick = new ContestClickListener(this, 0);
        choiceListener = new VoteActionListener(this, 0);
        nopeListener = new VoteActionListener(this, 1);
        starVoteListener = new VoteActionListener(this, 2);
        nextClickListener = new ContestClickListener(this, 1);
        ContestClickListener cancelClick = new ContestClickListener(this, 2);
        previousClickListener = new ContestClickListener(this, 3);
        // Inflation attaches the layout to this view, so every findViewById below must come after
        // it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_contest_vote, this, true);
        loadingIndicator = findViewById(R.id.contest_vote_loading);
        activeContainer = findViewById(R.id.vote_active_container);
        inactiveContainer = findViewById(R.id.vote_inactive_container);
        statusText = findViewById(R.id.vote_status_text);
        infoButton = findViewById(R.id.contest_vote_info_button);
        counterText = findViewById(R.id.contest_vote_counter);
        paidVoteBadge = findViewById(R.id.paid_vote_badge);
        votePanel = findViewById(R.id.contest_vote_panel);
        previousButton = findViewById(R.id.vote_previous_button);
        nextButton = findViewById(R.id.contest_vote_next);
        infoText = findViewById(R.id.vote_info_text);
        frontCard = findViewById(R.id.swipe_front_card);
        backCard = findViewById(R.id.swipe_back_card);
        ImageButton cancelButton = findViewById(R.id.contest_vote_cancel);
        cancelButton.setOnClickListener(cancelClick);
        infoButton.setOnClickListener(infoClick);
        // Only the front card gets the choice, nope and star-vote listeners; the back card only
        // displays the next participant.
        frontCard.setFrontRole(true);
        backCard.setFrontRole(false);
        frontCard.setOnChoiceListener(choiceListener);
        frontCard.setOnNopeListener(nopeListener);
        frontCard.setOnStarVoteListener(starVoteListener);
    }

    public final void loadCurrentParticipant() {
        // A missing list or an out-of-range index makes this a no-op, e.g. index 5 with 5
        // participants, so it can be called before any data has arrived.
        if (participants == null || currentIndex < 0 || currentIndex >= participants.size()) {
            return;
        }
        BelsatroParticipantData participant = participants.get(currentIndex);
        if (participant == null) {
            return;
        }
        // RegisterTransactionTask kind 8 reads this participant from Realm asynchronously, and
        // ParticipantCallback kind 1 receives the result.
        BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction) new RegisterTransactionTask(8, this, participant))
                .onResult(new ParticipantCallback(this, 1))
                .runTransactionAsync();
    }

    public final void updateVotingState() {
        if (contest != null && contest.isRunning()) {
            setVotingActive(true);
            // The badge uses INVISIBLE rather than GONE, so it keeps its layout space when paid
            // votes are off.
            if (contest.isPaidVoteAllowed()) {
                paidVoteBadge.setVisibility(View.VISIBLE);
            } else {
                paidVoteBadge.setVisibility(View.INVISIBLE);
            }
            frontCard.setStarVoteEnabled(contest.isPaidVoteAllowed());
            // When no list is held yet, a cached participants loader with an 8-hour cache timeout
            // is built, with results going to ParticipantCallback kind 4 and errors to
            // CallbackDispatcher kind 7. It is kept in pendingRequest before
            // refreshFromServer(true) is called.
            if (participants == null) {
                CachedDataLoader dataHelper = DataHelpers.createParticipantsHelper(contest.getKey(), null);
                dataHelper.cacheTimeoutMs = TimeUnit.HOURS.toMillis(8);
                dataHelper.dataConsumer = new ParticipantCallback(this, 4);
                dataHelper.errorListener = new CallbackDispatcher(this, 7);
                pendingRequest = dataHelper;
                dataHelper.refreshFromServer(true);
            } else {
                bindParticipants();
            }
            return;
        }
        // A null contest skips the message and only switches to the inactive container with the
        // loader hidden.
        if (contest != null && !contest.isRunning()) {
            infoButton.setVisibility(GONE);
            statusText.setText(R.string.contest_not_running);
        }
        setVotingActive(false);
        loadingIndicator.setVisibility(GONE);
    }

    /** After a failed participants load: the loader hides and what is known is bound again. */
    public void refresh() {
        loadingIndicator.setVisibility(GONE);
        bindParticipants();
    }

    public final void bindParticipants() {
        SwipeVoteParticipantContainer backContainer = backCard;
        View infoView = infoButton;
        TextView statusView = statusText;
        if (contest == null || participants == null) {
            return;
        }
        // A size check stands in for bounds checking here: an index at or past the end yields
        // null, which leads to the fallback branch further down.
        BelsatroParticipantData currentParticipant = participants.size() > currentIndex
                ? participants.get(currentIndex)
                : null;
        BelsatroParticipantData nextParticipant = participants.size() > currentIndex + 1
                ? participants.get(currentIndex + 1)
                : null;
        if (currentParticipant != null) {
            currentParticipantKey = currentParticipant.getKey();
            frontCard.bind(currentIndex, contest.getKey(), currentParticipant.getKey());
            if (nextParticipant != null) {
                backContainer.bind(currentIndex + 1, contest.getKey(), nextParticipant.getKey());
            } else {
                // With no next participant the back card is bound with index -1 and a null key.
                backContainer.bind(-1, contest.getKey(), null);
            }
            // The counter is 1-based; e.g. index 0 of 12 participants passes 1 and 12 to
            // contest_vote_counter.
            counterText.setText(AppContext.getString(
                    R.string.contest_vote_counter,
                    String.valueOf(currentIndex + 1),
                    String.valueOf(participants.size())));
            View controlsContainer = votePanel;
            ImageButton nextControl = nextButton;
            TextView controlInfo = infoText;
            if (nextControl != null && contest != null) {
                // A finished contest posts ViewUpdateTask kind 1 for the panel; a running one
                // loads the vote state in the background, and only for logged-in users.
                if (!contest.isRunning()) {
                    ResourcePool.post(new ViewUpdateTask(controlsContainer, 1));
                } else if (AppContext.instance.userSession.isLoggedIn()) {
                    // Anonymous users only get the vote controls when the contest allows anonymous voting.
                    if (!UserSession.isAnonymous() || contest.getContestConfig().isAnonymousVoting()) {
                        ResourcePool.runInBackground(new VoteStateLoader(controlsContainer, nextControl, controlInfo,
                                contest, currentParticipant));
                    }
                }
            }
            // The Realm read for the same participant starts after binding, and the navigation
            // listeners are attached only once a participant has been bound.
            loadCurrentParticipant();
            nextButton.setOnClickListener(nextClickListener);
            previousButton.setOnClickListener(previousClickListener);
            loadingIndicator.setVisibility(GONE);
            return;
        }
        // With no current participant, an empty list shows the no-participants text and hides
        // info, and an index past the end clears the text and shows info; in both cases voting
        // becomes inactive.
        if (participants.isEmpty()) {
            statusView.setText(R.string.contest_no_participants);
            infoView.setVisibility(View.GONE);
        } else if (participants.size() <= currentIndex) {
            statusView.setText("");
            infoView.setVisibility(View.VISIBLE);
        }
        setVotingActive(false);
    }

    @Override
    public final void onResume(androidx.lifecycle.LifecycleOwner owner) {
        super.onResume(owner);
        if (pendingTask != null) {
            pendingTask.showVoteGainToast();
        }
        pendingTask = null;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            loadCurrentParticipant();
        }
    }

    /**
     * The two containers are always shown opposite to each other.
     */
    public void setVotingActive(boolean active) {
        activeContainer.setVisibility(active ? View.VISIBLE : View.GONE);
        inactiveContainer.setVisibility(active ? View.GONE : View.VISIBLE);
    }
}
