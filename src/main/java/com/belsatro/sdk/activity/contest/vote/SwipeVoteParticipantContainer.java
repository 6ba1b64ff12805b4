/*
 * A swipeable contest-participant card that fills itself from participant data and throws itself
 * off screen through its animator getters. The constructor inflates the layout, resolves the child
 * views and calls refresh, which keeps the card GONE until participantData is non-null. bind
 * records the position and either clears the data or starts a participant load, cached for up to
 * one hour, whose error and data callbacks are built around this view. refresh redraws the image,
 * star counts, overlay text and vote button, and turns on touch and click handling only for the
 * front card. The star-vote, nope and vote getters capture whichever listener runs when the
 * animation ends at the moment they build it, so the setters must be called first.
 */
package com.belsatro.sdk.activity.contest.vote;

import app.contest.vote.IconTintUpdater;
import app.contest.vote.VoteService;

import app.callback.CallbackDispatcher;

import app.callbacks.ImageClickListener;

import touch.AnimationStartAction;
import touch.SwipeAnimatorListener;
import app.touch.ViewTouchListener;

import app.sdk.MultiplexCallback;

import app.countdown.CountdownFinishListener;

import app.datastore.CachedDataLoader;
import app.datastore.DataHelpers;

import app.model.ResourcePool;

import app.support.VoteActions;

import app.image3.ImageRequest;

import images.ContestImageLoader;

import app.log.Logger2;

import app.util.StringUtils;

import androidx.core.app.ActivityCompat;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

import java.util.concurrent.TimeUnit;

public class SwipeVoteParticipantContainer extends FrameLayout {

    public static final int ZERO_VALUE = 0;


    public final ImageButton voteButton;
    public final BelsatroModifiableImageView imageView;
    public final ImageView nopeIcon;
    public final ImageView likeIcon;
    public final View overlayView;
    public final TextView voteCountView;
    public final TextView captionView;
    public final RelativeLayout actionContainer;
    public final TextView numberView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final BelsatroVoteCountStar freeVoteStar;
    public final BelsatroVoteCountStar paidVoteStar;

    /**
     * When true, refresh clears leftover transforms, installs the touch and click listeners and
     * shows the action bar. Change it with setFrontRole before calling refresh, because nothing
     * reacts to the new value until then.
     */
    public boolean frontRole;
    public boolean starVoteEnabled;
    public boolean interactionEnabled;
    /**
     * Zero-based index passed to bind; refresh shows position+1 when the participant has no number
     * string.
     */
    public int position;
    /**
     * A null value makes refresh hide the card and return before any other view is touched.
     */
    public BelsatroParticipantData participantData;
    /**
     * Built once, so refresh re-attaches the same instance each time this card becomes the front
     * card.
     */
    public final ViewTouchListener touchListener = new ViewTouchListener(this, 0);

    public float touchStartX;
    public float touchStartY;

    // Animator end action runnables.
    public Runnable starVoteListener;
    /**
     * Read only when getNopeAnimator builds its animator, so setting it later does not change an
     * animator that already exists.
     */
    public Runnable nopeListener;
    public Runnable choiceListener;

    public SwipeVoteParticipantContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // View.animate() returns the same ViewPropertyAnimator instance each time for this view,
        // so this listener stays attached during the star-vote, nope and vote animations started
        // by the getters below.
        SwipeAnimatorListener listener = new SwipeAnimatorListener(this, 1);
        animate().setListener(listener);

        // Inflate layout.
        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_contest_vote_swipe_container, this, true);

        // Resolve views.
        actionContainer = findViewById(R.id.vote_action_container);
        overlayView = findViewById(R.id.belsatro_swipe_overlay);
        imageView = findViewById(R.id.belsatro_swipe_image_view);
        titleView = findViewById(R.id.belsatro_swipe_overlay_title_text_view);
        numberView = findViewById(R.id.belsatro_swipe_overlay_number_text_view);
        subtitleView = findViewById(R.id.belsatro_swipe_overlay_text_view);
        voteCountView = findViewById(R.id.belsatro_swipe_action_vote_count_text_view);
        voteButton = findViewById(R.id.belsatro_swipe_vote_button);
        captionView = findViewById(R.id.belsatro_swipe_caption);
        likeIcon = findViewById(R.id.belsatro_swipe_overlay_like_icon);
        nopeIcon = findViewById(R.id.belsatro_swipe_overlay_nope_icon);
        freeVoteStar = findViewById(R.id.free_vote_star_count);
        paidVoteStar = findViewById(R.id.paid_vote_star_count);

        // Clip the image view to its outline.
        imageView.setOutlineProvider(imageView.getOutlineProvider());
        imageView.setClipToOutline(true);

        imageView.setImageModifiers(2);

        // Fill initial data.
        refresh();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if(hasWindowFocus) {
            setEnabled(true);
        }
    }

    /**
     * An empty image key or participant key clears the data and hides the card right away.
     * Otherwise nothing on screen changes here, and the card keeps its previous content until the
     * loader's consumer delivers the participant.
     */
    public final void bind(final int position, final String imageKey, final String participantKey) {
        this.position = position;

        if(StringUtils.isEmpty(imageKey) || StringUtils.isEmpty(participantKey)) {
            participantData = null;
            refresh();
            return;
        }
        CachedDataLoader loader = DataHelpers.createParticipantHelper(participantKey);
        // Cached participant data up to one hour old (3,600,000 ms) is accepted before a new load
        // is needed.
        loader.cacheTimeoutMs = TimeUnit.HOURS.toMillis(1);
        loader.errorListener = new CallbackDispatcher(this, 1);
        loader.dataConsumer = new MultiplexCallback(this, 13);
        loader.refreshFromServer(true);
    }

    /**
     * Every call overwrites text, visibility, listeners and the button background rather than
     * adding to them, so the method can be called again after any data or role change.
     */
    public final void refresh() {
        // The front card first loses any leftover swipe offset, rotation and icon alpha, so a
        // reused card starts centred.
        if(frontRole) resetTransforms();

        if(participantData == null) {
            setVisibility(GONE);
            return; // prevent against possible null values from here on.
        }

        setVisibility(VISIBLE);

        // Image
        ImageRequest imageRequest = ContestImageLoader.load(participantData);
        // With no enter or exit animation and no thumbnail request, the new image replaces the old
        // one directly on each refresh.
        imageRequest.enterAnimation = null;
        imageRequest.exitAnimation = null;
        imageRequest.thumbnailRequested = false;
        imageRequest.loadInto(imageView);

        // Star counts
        final BelsatroMyVotes voteCount = participantData.getVoteCountData().getMyVotes();
        final int myFreeVotes = voteCount.getFreeCount();
        final int myPaidVotes = voteCount.getPaidCount();
        final String myFreeVotesString = BelsatroUtil.text().formatNumber(myFreeVotes);
        final String myPaidVotesString = BelsatroUtil.text().formatNumber(myPaidVotes);
        // The formatted count is compared with the star's current text before setText below, so
        // animateStar is told whether the count is unchanged since the last refresh. If setText
        // ran first, the comparison would always report the count as unchanged.
        VoteService.animateStar(freeVoteStar, myFreeVotesString.equals(freeVoteStar.getText()));
        VoteService.animateStar(paidVoteStar, myPaidVotesString.equals(paidVoteStar.getText()));
        // A zero count hides its star. For example, 0 free and 2 paid votes shows only the paid
        // star, with the text formatNumber(2).
        freeVoteStar.setVisibility(myFreeVotes > 0 ? VISIBLE : GONE);
        freeVoteStar.setText(myFreeVotesString);
        paidVoteStar.setVisibility(myPaidVotes > 0 ? VISIBLE : GONE);
        paidVoteStar.setText(myPaidVotesString);

        // Touch events
        setFocusable(frontRole);
        this.setClickable(frontRole);
        // Only the front card gets the shared touch listener, a click listener bound to this
        // participant and a visible action bar. Other cards have both listeners removed and are
        // made unfocusable and unclickable, so they ignore input.
        if(frontRole) {
            setFocusable(true);
            this.setClickable(true);
            setOnTouchListener(touchListener);
            ImageClickListener clickListener = new ImageClickListener();
            clickListener.setParticipant(participantData);
            setOnClickListener(clickListener);
            actionContainer.setVisibility(View.VISIBLE);
        }
        else {
            setOnTouchListener(null);
            setOnClickListener(null);
            setFocusable(false);
            this.setClickable(false);
            actionContainer.setVisibility(View.GONE);
        }

        // Overlay info.
        titleView.setText(participantData.getTitle());

        String number = participantData.getNumberString();
        // Falls back to the one-based position, so a participant at position 0 with no number
        // string shows "1".
        if(StringUtils.isEmpty(number)) number = String.valueOf(position+1);
        numberView.setText(number);

        subtitleView.setText(participantData.getTitle());

        // Bottom bar
        voteCountView.setText(String.valueOf(participantData.getVoteCountData().getTotalVoteCount()));
        // The pink tint is resolved from the button's context and passed to IconTintUpdater
        // together with the voted flag and the paid-vote count. The update is posted through
        // ResourcePool instead of being applied inline.
        int tintColor = ActivityCompat.getColor(voteButton.getContext(), R.color.belsatro_vote_button_tint_pink);
        if(participantData != null) {
            boolean hasVoted = participantData.getVoteCountData().hasVoted();
            int paidVotes = participantData.getVoteCountData().getMyVotes().getPaidCount();
            ResourcePool.post(new IconTintUpdater(hasVoted, paidVotes, voteButton, tintColor, -1));
        }

        // The button background follows hasVoted and is set separately from the posted tint
        // update.
        if(participantData.getVoteCountData().hasVoted()) {
            voteButton.setBackgroundResource(R.drawable.ic_belsatro_vote_circle_background_voted);
        }
        else {
            voteButton.setBackgroundResource(R.drawable.ic_belsatro_vote_circle_background_not_voted);
        }

        VoteActions.bindTitle(captionView, participantData.getTitle());

    }

    /**
     * Running animations are cancelled before the values are zeroed; otherwise a pending animator
     * would keep moving the card or fading the icons after the reset.
     */
    public final void resetTransforms() {
        animate().cancel();
        overlayView.animate().cancel();
        likeIcon.animate().cancel();
        nopeIcon.animate().cancel();

        setTranslationX(0f);
        setTranslationY(0f);
        setRotation(0f);
        overlayView.setAlpha(0f);
        likeIcon.setAlpha(0f);
        nopeIcon.setAlpha(0f);
    }

    /**
     * The three setters only store the runnable. Each one is read when the matching animator
     * getter builds its animator, so it must be set before that getter is called.
     */
    public void setOnStarVoteListener(Runnable callback) {
        starVoteListener = callback;
    }

    public void setOnNopeListener(Runnable callback) {
        nopeListener = callback;
    }

    public void setOnChoiceListener(Runnable callback) {
        choiceListener = callback;
    }

    /**
     * Slides the card straight up by 1.25 card heights over 600 ms. For example, a height of 800
     * gives a translationY of -800 - 200 = -1000.
     */
    public ViewPropertyAnimator getStarVoteAnimator() {
        ViewPropertyAnimator animator = animate()
                .translationX(0)
                .translationY(-getHeight() - getHeight()/4F)
                .rotation(0)
                .setDuration(600)
                .withStartAction(null)
                .withEndAction(starVoteListener);
        // The start action receives this animator, so it can only be created after the chain above
        // has returned it.
        animator.withStartAction(new AnimationStartAction(this, animator, 1));
        return animator;
    }

    /**
     * Throws the card down and to the left over 300 ms. For example, width 600 and height 800 give
     * translationX -600 - 400 = -1000, translationY 800 + 400 = 1200, and a rotation of -15
     * degrees.
     */
    public ViewPropertyAnimator getNopeAnimator() {
        ViewPropertyAnimator animator = animate()
                .translationX(-getWidth() - getHeight()/2F)
                .translationY(getHeight() + getHeight()/2F)
                .rotation(-15)
                .setDuration(300)
                .withStartAction(null)
                .withEndAction(nopeListener);
        animator.withStartAction(new AnimationStartAction(this, animator, 2));
        return animator;
    }

    /**
     * The up-and-right mirror of the nope throw. For example, width 600 and height 800 give
     * translationX 1000, translationY -1200 and a rotation of 15 degrees.
     */
    public ViewPropertyAnimator getVoteAnimator() {
        ViewPropertyAnimator animator = animate()
                .translationX(getWidth() + getHeight()/2F)
                .translationY(-getHeight() - getHeight()/2F)
                .rotation(15)
                .setDuration(300)
                .withStartAction(null)
                .withEndAction(choiceListener);
        animator.withStartAction(new AnimationStartAction(this, animator, 0));
        return animator;
    }

    /**
     * Returns null when getContext() is null, so callers must check the result before starting it.
     * Otherwise it inflates the return animator resource, sets a 200 ms duration and targets this
     * card.
     */
    public Animator getReturnAnimator() {
        Context context = getContext();
        if(context == null) return null;

        long startTime = System.currentTimeMillis();
        Animator animator = AnimatorInflater.loadAnimator(getContext(), R.animator.belsatro_swipe_return_animator).setDuration(200);
        Logger2.verbose("SwipeVoteParticipantContainer", "Time it took to load swipe animator from resources: "+(System.currentTimeMillis()-startTime));
        animator.addListener(new SwipeAnimatorListener(this, 0));
        animator.setTarget(this);
        return animator;
    }

    /**
     * Loads a fade out animator targeting the given view.
     */
    public static Animator createFadeOutAnimator(SwipeVoteParticipantContainer container, View view, long duration) {

        long startTime = System.currentTimeMillis();
        Animator animator = AnimatorInflater.loadAnimator(container.getContext(), R.animator.belsatro_swipe_overlay_fade_out);
        Logger2.log("SwipeVoteParticipantContainer", "Time it took to load fade out animator from resources: "+(System.currentTimeMillis()-startTime), 0, false);
        animator.setTarget(view);
        // The duration passed by the caller replaces any duration defined in the animator
        // resource.
        animator.setDuration(duration);

        return animator;

    }

    /**
     * Takes effect only on the next refresh, which is where touch handling and the action bar
     * follow this flag.
     */
    public void setFrontRole(boolean frontRole) {
        this.frontRole = frontRole;
    }

    public void setStarVoteEnabled(boolean starVoteEnabled) {
        this.starVoteEnabled = starVoteEnabled;
    }

    /**
     * Only a bar that is not GONE is faded, so back cards, whose bar refresh hides, skip the
     * animation. It fades to alpha 0 over 200 ms, then runs a CountdownFinishListener built around
     * this view.
     */
    public final void fadeOutActions() {
        if(actionContainer.getVisibility() != View.GONE) {
            actionContainer.animate().alpha(0).setDuration(200).withEndAction(new CountdownFinishListener(this, 23));
        }
    }
}
