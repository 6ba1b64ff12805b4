/*
 * Shows one participant's vote button and keeps it current: setData stores the contest and
 * participant and derives the keys, the keys trigger an asynchronous Realm read through refresh(),
 * and a second read fills the vote state and look. While the view is attached it listens to
 * VoteService for changes under the participant's key and posts a refresh for the contest's end;
 * detaching undoes both. A click sends a vote, or a vote removal, through VoteService without
 * waiting for a result.
 */
package com.belsatro.sdk.util.view.contest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.bridge.TaggedCallback;
import app.contest.vote.ParticipantVoteCheck;
import app.contest.vote.VoteService;
import app.contest2.VoteButtonClickListener;
import app.contest2.VoteButtonRunnable;
import app.contest2.VoteButtonTransaction;
import app.contest2.VoteChangeListener;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import java.util.Date;

import votebutton.VoteButtonBinding;

/**
 * The vote button of a participant: voteState says whether a free vote is possible now (read from
 * Realm), the look follows the contest's skin and vote-button style (see the bridge
 * TaggedCallback 7), and the renew timer counts to the next free vote. A click votes, or takes a
 * vote back where removal is allowed and no free vote is left.
 */
public class BelsatroVoteButton extends CardView {
    public static final int ID = 0;
    public static final int DEFAULT_ID = 0;
    public static final int K = 0;

    public String contestKey;
    public String participantKey;
    public BelsatroContestData contest;
    public BelsatroParticipantData participant;
    public BelsatroContestConfig contestConfig;
    public String skinType;
    /**
     * True when a free vote is possible now; handleClick reads it to choose between voting and
     * taking a vote back.
     */
    public boolean voteState;
    public boolean voteRemovalAllowed;
    public boolean showCount = true;
    public int contestVotes;
    public int participantVotes;
    public VoteButtonBinding binding;
    public final CardView parent = this;
    /**
     * Both runnables are posted on this view and removed on detach, so neither runs after the view
     * leaves the window.
     */
    public final Runnable refreshRunnable = new VoteButtonRunnable(this, 0);
    public final Runnable updateRunnable = new VoteButtonRunnable(this, 1);
    public final VoteChangeListener voteListener = new VoteChangeListener(this, 0);

    public BelsatroVoteButton(Context context) {
        this(context, null);
    }

    public BelsatroVoteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new VoteButtonClickListener(this, 0));
    }

    public static void handleClick(BelsatroVoteButton button) {
        // Without loaded data there is nothing to vote for, so clicks are ignored until setData
        // has run with both values.
        if (button.contest == null || button.participant == null) {
            return;
        }
        // Removal needs all three: no free vote left, removal allowed, and at least one vote for
        // this participant; e.g. voteState false, removal allowed and 3 votes sends a removal,
        // while voteState true always sends a new vote.
        boolean remove = !button.voteState && button.voteRemovalAllowed && button.participantVotes > 0;
        VoteService.getInstance().sendVoteAsync(button.contestKey, button.participantKey, null, remove);
    }

    public static void fadeIn(View view) {
        // Fade-in also resets the scale to 1, so a view scaled elsewhere comes back at full size.
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    public static void fadeOut(View view) {
        view.animate().alpha(0f).setDuration(200).start();
    }

    public void setContestKey(String contestKey) {
        this.contestKey = contestKey;
    }

    public void setParticipantKey(String participantKey) {
        // The null-safe comparison moves the listener from the old key to the new one only on a
        // real change while attached; a detached view registers in onAttachedToWindow instead.
        if ((participantKey == null ? this.participantKey != null : !participantKey.equals(this.participantKey)) && isAttachedToWindow()) {
            listen(this.participantKey, false);
            listen(participantKey, true);
        }
        this.participantKey = participantKey;
        // The stored contest and participant are read for the button (a click needs them).
        refresh();
    }

    public void setVoteCountVisible(boolean visible) {
        // The flag is kept even before a binding exists.
        this.showCount = visible;
        if (binding != null) {
            binding.titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the contest and participant: the free-vote state is read, then the look is set. */
    public void setData(BelsatroContestData contest, BelsatroParticipantData participant) {
        this.contest = contest;
        this.participant = participant;
        // Missing data hides the button but keeps its space; keys from earlier data stay as they
        // were.
        if (contest == null || participant == null) {
            setVisibility(View.INVISIBLE);
            return;
        }
        // contestKey is set first because setParticipantKey calls refresh(), which does nothing
        // until both keys are known.
        contestKey = contest.getKey();
        setParticipantKey(participant.getKey());
        BelsatroRealmHelper.read(new ParticipantVoteCheck(contest, participant, 1))
                .onResult(new TaggedCallback(this, contest, participant, 7))
                .runTransactionAsync();
    }

    /** Reads the contest and participant again from Realm. */
    public void refresh() {
        // Nothing is read until both keys are set, as setData or the two setters provide.
        if (contestKey == null || participantKey == null) {
            return;
        }
        VoteButtonTransaction read = new VoteButtonTransaction(this);
        // The same transaction object does the read and receives its result.
        BelsatroRealmHelper.read(read).onResult(read).runTransactionAsync();
    }

    public void clear() {
        voteState = false;
        if (binding != null) {
            binding.titleView.setText(null);
            binding.subtitleView.setText(null);
        }
    }

    /** Sets up the free-vote renew timer. */
    public void updateTimer() {
        BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroRealmRead) new TaggedCallback(this, contestKey, participantKey, 8)).runTransactionAsync();
    }

    public void refreshState() {
        setVisibility(View.VISIBLE);
    }

    /** Reads the state again when the contest ends. */
    public void scheduleRefresh() {
        // Only one refresh is ever pending: an earlier one is dropped before a new one is posted.
        removeCallbacks(refreshRunnable);
        Date end = contestConfig != null ? contestConfig.getEnd() : null;
        // A missing config or end gives -1, so nothing is posted; e.g. an end 90 seconds ahead
        // posts the refresh 90000 ms from now, while an end already past posts none.
        long left = end != null ? end.getTime() - System.currentTimeMillis() : -1;
        if (left > 0) {
            postDelayed(refreshRunnable, left);
        }
    }

    private void listen(String key, boolean on) {
        // No key or no VoteService instance leaves nothing to register with, so the call is
        // skipped.
        if (key == null || VoteService.instance == null) {
            return;
        }
        if (on) {
            VoteService.instance.addListener(key, null, voteListener);
        } else {
            VoteService.instance.removeListener(key, null, voteListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listening and the end-of-contest refresh start only while attached, matching the cleanup
        // in onDetachedFromWindow.
        listen(participantKey, true);
        scheduleRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        listen(participantKey, false);
        removeCallbacks(refreshRunnable);
        removeCallbacks(updateRunnable);
        super.onDetachedFromWindow();
    }
}
