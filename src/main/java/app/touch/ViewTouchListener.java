package app.touch;

import android.view.MotionEvent;
import android.view.View;

import android.animation.Animator;
import android.view.ViewConfiguration;

import com.belsatro.sdk.activity.contest.vote.SwipeVoteParticipantContainer;
import com.belsatro.sdk.util.view.ad.BelsatroAdView;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

/**
 * Touch listener for a view by kind: 0 a front swipe-vote card (it follows the finger; let go past
 * a third of its width it flies out right to vote or left to pass, past a third of its height
 * upwards to star-vote when star votes are on, else it returns; a tap opens the participant); 1 an article ad without navigation (a touch counts as the
 * ad's interaction); 2 a web embed's page (keeps its gestures from the scrolling parent when the
 * embed scrolls). The other kinds' areas add their cases.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public ViewTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:
                return swipeCard((SwipeVoteParticipantContainer) target, event);
            case 1:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    BelsatroAdView.findAdView((View) target);
                }
                return false;
            case 2:
                if (((BelsatroWebEmbedView) target).scrollingEnabled && v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP
                            && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
                }
                return false;
            default:
                throw new IllegalStateException("ViewTouchListener kind " + kind);
        }
    }

    private static boolean swipeCard(SwipeVoteParticipantContainer card, MotionEvent event) {
        // A card that is flying out takes no touches.
        if (!card.isEnabled()) {
            return true;
        }
        float dx = event.getRawX() - card.touchStartX;
        float dy = event.getRawY() - card.touchStartY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                card.touchStartX = event.getRawX();
                card.touchStartY = event.getRawY();
                // interactionEnabled: a drag of this card is under way.
                card.interactionEnabled = true;
                if (card.getParent() != null) {
                    card.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!card.interactionEnabled) {
                    return false;
                }
                card.setTranslationX(dx);
                card.setTranslationY(dy);
                int width = Math.max(1, card.getWidth());
                card.setRotation(15f * dx / width);
                float progress = Math.min(1f, Math.abs(dx) / (width / 3f));
                card.overlayView.setAlpha(progress);
                card.likeIcon.setAlpha(dx > 0 ? progress : 0f);
                card.nopeIcon.setAlpha(dx < 0 ? progress : 0f);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!card.interactionEnabled) {
                    return false;
                }
                card.interactionEnabled = false;
                int slop = ViewConfiguration.get(card.getContext()).getScaledTouchSlop();
                boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    card.setTranslationX(0f);
                    card.setTranslationY(0f);
                    card.setRotation(0f);
                    card.performClick();
                } else if (up && dx > card.getWidth() / 3f) {
                    card.getVoteAnimator().start();
                } else if (up && dx < -card.getWidth() / 3f) {
                    card.getNopeAnimator().start();
                } else if (up && card.starVoteEnabled && dy < -card.getHeight() / 3f) {
                    card.getStarVoteAnimator().start();
                } else {
                    Animator back = card.getReturnAnimator();
                    if (back != null) {
                        back.start();
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }
}
