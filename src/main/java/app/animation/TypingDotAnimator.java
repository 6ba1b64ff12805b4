package app.animation;

import android.view.View;

/**
 * Runnable(kind, owner, dot). Kind 21: one dot of a chat's typing indicator hops up and back down
 * once; the chat posts one for each dot with a growing delay, so the three hop in a wave.
 */
public final class TypingDotAnimator implements Runnable {
    public final int kind;
    public final Object owner;
    public final View dot;

    public TypingDotAnimator(int kind, Object owner, View dot) {
        this.kind = kind;
        this.owner = owner;
        this.dot = dot;
    }

    @Override
    public void run() {
        if (kind != 21 || dot == null) {
            return;
        }
        float rise = -dot.getResources().getDisplayMetrics().density * 6f;
        dot.animate().cancel();
        dot.animate().translationY(rise).setDuration(250L)
                .withEndAction(() -> dot.animate().translationY(0f).setDuration(250L).start())
                .start();
    }
}
