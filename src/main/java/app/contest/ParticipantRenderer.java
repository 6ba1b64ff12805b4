/*
 * A base for participant card skins. A subclass builds its views in createView, usually through
 * createSkin, which inflates the shared card, hides the parts not asked for and registers one
 * binder per visible part. bindData then passes contest and participant to every binder in the
 * order they were added, styles them, and finally calls the bind hook. The class is a lifecycle
 * observer, and onDestroy forwards to the d hook.
 */
package app.contest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.contest.binding.ContestBinder;
import app.contest.binding.ImageBinder;
import app.contest.binding.ImageVisibilityBinder;
import app.contest.binding.RatingTextBinder;
import app.contest.binding.TextBinder;
import app.contest.binding.ViewBinder;
import app.contest.binding.VoteCountBinder;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.StyleUtilEngine;

import java.util.ArrayList;

/**
 * A participant card skin hosted by BelsatroParticipantView: createView builds the views and adds
 * the binders (observers), bindData styles and binds them, then bind() does the skin's own part.
 * It follows the screen's lifecycle; d() is its end.
 */
public abstract class ParticipantRenderer implements DefaultLifecycleObserver {
    /**
     * Binders in the order they were added; bindData visits them in this order.
     */
    public final ArrayList<ContestBinder> observers = new ArrayList<>();
    public View parentView;
    public StyleUtilEngine styleEngine;
    public String runningNumber;
    public BelsatroContestData contest;
    public BelsatroParticipantData participant;

    public abstract View createView(Context context);

    /**
     * The shared participant card of the skins (belsatro_participant_skin) with the parts a skin
     * shows: image with its video and voted marks and vote stars, number, title, vote count, vote
     * button or (with rating) rating bar and my rating. Binders are added for the parts shown.
     */
    public final View createSkin(Context context, boolean image, int imageModifier, boolean counts, boolean button, boolean rating) {
        // Inflated without a parent, so the root gets no layout params until its host adds it.
        View root = LayoutInflater.from(context).inflate(R.layout.belsatro_participant_skin, null, false);
        root.findViewById(R.id.skin_image_frame).setVisibility(image ? View.VISIBLE : View.GONE);
        if (image) {
            ImageBinder imageBinder = new ImageBinder((BelsatroModifiableImageView) root.findViewById(R.id.skin_image));
            imageBinder.modifierType = imageModifier;
            addBinder(imageBinder);
            addBinder(new ImageVisibilityBinder((ImageView) root.findViewById(R.id.skin_video_icon), 1));
            addBinder(new ImageVisibilityBinder((ImageView) root.findViewById(R.id.skin_voted_icon), 0));
            VoteCountBinder voteCounts = new VoteCountBinder((BelsatroVoteCountStar) root.findViewById(R.id.skin_free_star), (BelsatroVoteCountStar) root.findViewById(R.id.skin_paid_star));
            // The video icon is also handed to the vote counts binder, besides its own visibility
            // binder.
            voteCounts.videoIcon = root.findViewById(R.id.skin_video_icon);
            addBinder(voteCounts);
        }
        addBinder(new TextBinder(root.findViewById(R.id.skin_number), 0));
        addBinder(new TextBinder((TextView) root.findViewById(R.id.skin_title)));
        TextView votes = root.findViewById(R.id.skin_votes);
        // A rating takes precedence over counts: with rating true, the rating text is bound
        // whatever counts is; counts alone gives plain text; with neither, the field is hidden.
        if (rating) {
            addBinder(new RatingTextBinder(votes, 2));
        } else if (counts) {
            addBinder(new TextBinder(votes, 2));
        } else {
            votes.setVisibility(View.GONE);
        }
        View ratingBar = root.findViewById(R.id.skin_rating_bar);
        ratingBar.setVisibility(rating ? View.VISIBLE : View.GONE);
        if (rating) {
            addBinder(new ViewBinder(ratingBar, 0));
        }
        View voteButton = root.findViewById(R.id.skin_vote_button);
        // The vote button shows only without a rating; button=true with rating=true shows the
        // rating bar and hides the button.
        voteButton.setVisibility(button && !rating ? View.VISIBLE : View.GONE);
        if (button && !rating) {
            addBinder(new ViewBinder(voteButton, 1));
        }
        return root;
    }

    public void bind(BelsatroContestData contest, BelsatroParticipantData participant) {
    }

    public void onViewAdded() {
    }

    /**
     * Subclasses call this while building views; binders added after bindData only take part in
     * the next bindData call.
     */
    public final void addBinder(ContestBinder binder) {
        observers.add(binder);
    }

    /**
     * Does nothing until both contest and participant are set. Without a style engine the binders
     * are still bound but not styled. Styling runs on every call, right after each binder's data.
     */
    public final void bindData() {
        if (contest == null || participant == null) {
            return;
        }
        for (ContestBinder binder : observers) {
            binder.bindData(contest, participant);
            if (styleEngine != null) {
                binder.applyStyle(styleEngine);
            }
        }
        // The skin's own hook runs after all shared binders.
        bind(contest, participant);
    }

    /**
     * Empty by default; a skin overrides it to clean up when the lifecycle owner is destroyed.
     */
    public void d(LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        d(owner);
    }
}
