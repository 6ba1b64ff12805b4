package touch;

import android.animation.Animator;

import com.belsatro.sdk.activity.contest.vote.SwipeVoteParticipantContainer;

/**
 * A swipe card's animations by kind: 0 the return to the middle (the overlay and its icons fade
 * out as it starts); 1 the card's own animator (fly-outs). Either way the card takes touches again
 * once the animation is over.
 */
public final class SwipeAnimatorListener implements Animator.AnimatorListener {
    private static final long FADE_MS = 200;

    public final SwipeVoteParticipantContainer card;
    public final int kind;

    public SwipeAnimatorListener(SwipeVoteParticipantContainer card, int kind) {
        this.card = card;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (kind) {
            case 0:
                SwipeVoteParticipantContainer.createFadeOutAnimator(card, card.overlayView, FADE_MS).start();
                SwipeVoteParticipantContainer.createFadeOutAnimator(card, card.likeIcon, FADE_MS).start();
                SwipeVoteParticipantContainer.createFadeOutAnimator(card, card.nopeIcon, FADE_MS).start();
                return;
            case 1:
                return;
            default:
                throw new IllegalStateException("SwipeAnimatorListener kind " + kind);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        card.interactionEnabled = false;
        card.setEnabled(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
