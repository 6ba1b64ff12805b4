package touch;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.belsatro.sdk.activity.contest.vote.SwipeVoteParticipantContainer;

/**
 * Start of a swipe card's fly-out by kind: 0 vote (the like icon shows), 1 star vote (the overlay
 * only), 2 nope (the nope icon shows). The card takes no touches while it flies out, its action
 * bar fades out and the overlay fades in over the fly-out's duration.
 */
public final class AnimationStartAction implements Runnable {
    public final SwipeVoteParticipantContainer card;
    public final ViewPropertyAnimator animator;
    public final int kind;

    public AnimationStartAction(SwipeVoteParticipantContainer card, ViewPropertyAnimator animator, int kind) {
        this.card = card;
        this.animator = animator;
        this.kind = kind;
    }

    @Override
    public void run() {
        long duration = animator.getDuration();
        card.setEnabled(false);
        card.fadeOutActions();
        card.overlayView.animate().alpha(1f).setDuration(duration);
        View icon;
        switch (kind) {
            case 0:
                icon = card.likeIcon;
                break;
            case 1:
                icon = null;
                break;
            case 2:
                icon = card.nopeIcon;
                break;
            default:
                throw new IllegalStateException("AnimationStartAction kind " + kind);
        }
        if (icon != null) {
            icon.animate().alpha(1f).setDuration(duration);
        }
    }
}
