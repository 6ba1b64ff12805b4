/*
 * A card that hosts one contest participant and delegates its content to a ParticipantRenderer.
 * The renderer is chosen from a style string and from whether the contest config has a rating.
 * bindContest builds a new renderer only when none exists or the style changed, and attaches its
 * view to the content container. On every call, bindContest then pushes the running number, style
 * engine, contest and participant into the renderer and asks it to bind. showContest hides the
 * content and may show the spinner before binding. updateContest takes a lighter path that reuses
 * the renderer when the same contest version is shown again, while optional voted padding and a
 * fixed aspect ratio adjust the layout.
 */
package com.belsatro.sdk.util.view.contest.skin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.StyleUtilEngine;

import app.contest.ParticipantRenderer;

import app.contest3.ParticipantResultView;
import app.contest3.RatingResultView;

import buttonskin.ButtonParticipantView;
import buttonskin.RatingButtonParticipantView;
import minivoteskin.ShopButtonBinding;
import defaultskin.DefaultParticipantView;
import defaultskin.NoButtonParticipantView;
import pollskin.PollParticipantView;
import reactionskin.ReactionParticipantView;
import roundedskin.RoundedParticipantView;

import app.util.StringUtils;

public class BelsatroParticipantView extends CardView {

    public FrameLayout contentContainer;
    public ProgressBar loadingSpinner;

    /**
     * Handed to each renderer, so setStyle changes reach the current renderer through this same
     * instance.
     */
    public final StyleUtilEngine styleEngine = BelsatroUtil.style();
    /**
     * Kept on the view so that a renderer built later still receives it.
     */
    public String runningNumber;
    /**
     * Style of the current renderer; bindContest compares it against the incoming style to decide
     * whether to rebuild.
     */
    public String currentStyle;

    public ParticipantRenderer renderer;
    public boolean loadingSpinnerEnabled = true;

    // Drawing
    public float aspectRatio = 0;

    /**
     * Margin applied to the content when the participant has voted; null means the margin is
     * always 0.
     */
    public Integer votedPadding;

    public BelsatroParticipantView(Context context) {
        super(context, null);
        initView();
    }
    public BelsatroParticipantView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // Inflates into this card, whose layout must provide the spinner and content container ids
        // looked up below.
        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_contest_view_participant, this, true);
        this.setClipChildren(false);

        loadingSpinner = findViewById(R.id.loading_spinner);
        contentContainer = findViewById(R.id.container_item_content);
        setCardBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Directly binds the content, no checks are performed for valid/changed items.
     */
    public final void bindContest(BelsatroContestData contest, BelsatroParticipantData participant, String style) {
        // TextUtils.equals treats two nulls as equal, so a null style rebuilds only when no
        // renderer exists yet.
        if (renderer == null || !TextUtils.equals(style, currentStyle)) {
            contentContainer.removeAllViews(); // remove current view

            // Each style below picks a rating-aware variant when the config has a rating; for
            // example "rounded" gives ButtonParticipantView(1) instead of RoundedParticipantView.
            boolean hasRating = contest.getContestConfig().getRating() != null;

            ParticipantRenderer newRenderer = null;
            // Renderers for unrecognised styles are not given the parent view
            boolean attachParent = true;
            if (style != null) {
                switch (style) {
                    case "default":
                        newRenderer = hasRating ? new DefaultParticipantView(1) : new DefaultParticipantView(0);
                        break;
                    case "rounded":
                        newRenderer = hasRating ? new ButtonParticipantView(1) : new RoundedParticipantView();
                        break;
                    case "only_button":
                        newRenderer = hasRating ? new RatingButtonParticipantView(0) : new ButtonParticipantView(0);
                        break;
                    case "result":
                        newRenderer = hasRating ? new RatingResultView() : new ParticipantResultView();
                        break;
                    case "mini_vote":
                        newRenderer = hasRating ? new RatingButtonParticipantView(1) : new ShopButtonBinding();
                        break;
                    case "no_button":
                        newRenderer = new NoButtonParticipantView();
                        break;
                    case "poll":
                    case "poll_text":
                        newRenderer = new PollParticipantView();
                        break;
                    case "reaction_style":
                        newRenderer = new ReactionParticipantView();
                        break;
                    // Unknown non-null styles fall back to the default view without a parent; a
                    // null style also falls back below but keeps the parent.
                    default:
                        newRenderer = new DefaultParticipantView(0);
                        attachParent = false;
                        break;
                }
            }

            if (newRenderer == null) {
                newRenderer = new DefaultParticipantView(0);
            }

            if (attachParent) {
                newRenderer.parentView = BelsatroParticipantView.this;
            }
            this.renderer = newRenderer;

            FrameLayout container = this.contentContainer;
            // Clears any observers on the new renderer before its view is created and it is
            // registered for lifecycle observing.
            renderer.observers.clear();
            View view = renderer.createView(container.getContext());
            // start lifecycle observing for the renderer
            BelsatroUtil.lifecycle().startContextLifecycleObserving(container.getContext(), renderer);
            container.addView(view);
            // Runs only after the renderer's view is in the container.
            renderer.onViewAdded();
        }

        // The fields below are set on every call, whether or not the renderer was rebuilt, and
        // must all be in place before bindData.
        currentStyle = style;
        renderer.runningNumber = runningNumber;
        if (styleEngine != null) {
            renderer.styleEngine = styleEngine;
        }
        renderer.contest = contest;
        renderer.participant = participant;

        renderer.bindData();
        applyVotedPadding(participant);

        // Content becomes visible and the spinner hidden as soon as bindData returns.
        this.contentContainer.setVisibility(View.VISIBLE);
        this.loadingSpinner.setVisibility(View.GONE);
    }

    /**
     * Displays Loading state.
     * Directly sets the content, no checks are performed for valid/changed items.
     */
    public final void showContest(BelsatroContestData contest, BelsatroParticipantData participant, String style) {
        // INVISIBLE rather than GONE keeps the content's space in the layout.
        this.contentContainer.setVisibility(View.INVISIBLE);
        if (loadingSpinnerEnabled) {
            this.loadingSpinner.setVisibility(View.VISIBLE);
        }

        bindContest(contest, participant, style);
    }

    /**
     * Updates the current renderer in place when the same contest is shown again,
     * otherwise binds the content anew.
     */
    public final void updateContest(BelsatroContestData contest, BelsatroParticipantData participant, String style) {
        // The reuse path needs a renderer, non-null inputs, the same contest key and an equal
        // internal update time; the new contest's update time must be non-null for this equals
        // call.
        if (renderer != null && contest != null && participant != null && renderer.contest != null && StringUtils.equals(contest.getKey(), renderer.contest.getKey())
                && contest.getInternalUpdateTime().equals(renderer.contest.getInternalUpdateTime())) {

            // This path ignores the style argument and leaves the running number, the style engine
            // and visibility as they were.
            renderer.contest = contest;
            renderer.participant = participant;
            renderer.bindData();
            applyVotedPadding(participant);
            return;
        }
        bindContest(contest, participant, style);
    }

    public final void applyVotedPadding(BelsatroParticipantData participant) {
        // participant must be non-null; otherwise the margin is set to 0, so a view rebound to a
        // participant who has not voted loses an earlier voted margin.
        if (votedPadding != null && participant.getVoteCountData().getMyVotes().hasVoted()) {
            BelsatroUtil.view(contentContainer).setMargin(votedPadding);
        } else {
            BelsatroUtil.view(contentContainer).setMargin(0);
        }
    }

    /**
     * Change the view to match the specified aspect ratio
     * @param aspect - Ratio; 0 or less keeps the default measure
     */
    public void setAspectRatio(float aspect) {
        aspectRatio = aspect;
        requestLayout();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure normally first
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first pass is the result when no ratio is set; with a positive ratio,
        // computeAspectSize turns the width spec and ratio into a width and a height, which a
        // second pass forces with EXACTLY specs.
        if(aspectRatio <= 0)
            return;

        // Get size
        int[] size = BelsatroVideoView.computeAspectSize(this, widthMeasureSpec, aspectRatio);

        // Resize view to provided size
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY)
        );
    }

    public void setLoadingSpinnerEnabled(boolean loadingSpinnerEnabled) {
        this.loadingSpinnerEnabled = loadingSpinnerEnabled;
        // Disabling hides the spinner at once; enabling only takes effect on the next showContest.
        if (!loadingSpinnerEnabled && loadingSpinner != null) {
            loadingSpinner.setVisibility(GONE);
        }
    }

    public void setRunningNumber(String runningNumber) {
        this.runningNumber = runningNumber;
        // Also updates the current renderer, so the change applies without waiting for a rebuild.
        if (this.renderer != null) {
            renderer.runningNumber = runningNumber;
        }
    }

    public void setStyle(BelsatroStyle style) {
        // Mutates the shared engine; the assignment below keeps the renderer pointing at it.
        styleEngine.setStyle(style);

        if (this.renderer != null) {
            if (styleEngine != null) {
                renderer.styleEngine = styleEngine;
            }
        }
    }

    public void setVotedPadding(Integer votedPadding) {
        this.votedPadding = votedPadding;
    }

    @Override
    public void setRadius(float radius) {
        super.setRadius(radius);
    }
}
