package app.ticker;

import android.view.View;

import app.drawer.DrawerDragCallback;

import com.belsatro.sdk.activity.video.exo.ExoPlayerJumpView;

/** Runnable for a target by kind: 18 fades a jump button's press highlight out; 7 peeks a drawer (DrawerDragCallback); 17 ticks a free-vote countdown. The other kinds' areas add their cases here. */
public final class Ticker implements Runnable {
    public final Object target;
    public final int kind;

    public Ticker(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 18:
                ((ExoPlayerJumpView) target).background.animate().alpha(0f).setDuration(300L);
                break;
            case 17: {
                // The free-vote countdown ticks every second while its text is attached.
                app.shop.ui.FreeVoteHolder holder = (app.shop.ui.FreeVoteHolder) target;
                holder.updateCountdown();
                holder.countdownText.postDelayed(this, 1000);
                break;
            }
            case 7:
                // A touch at a drawer's edge: unless something is dragged, slide the free drawer out by the edge size.
                DrawerDragCallback callback = (DrawerDragCallback) target;
                View drawer = callback.drawerLayout.f(callback.edgeGravity);
                if (drawer != null && callback.drawerLayout.j(drawer) == 0 && callback.dragStateListener.helper.getCapturedView() == null) {
                    int peek = callback.dragStateListener.helper.getEdgeSize();
                    int left = callback.edgeGravity == 3 ? peek - drawer.getWidth() : callback.drawerLayout.getWidth() - peek;
                    callback.dragStateListener.helper.smoothSlideViewTo(drawer, left, drawer.getTop());
                    callback.drawerLayout.setPeeking(drawer, true);
                    callback.drawerLayout.invalidate();
                }
                break;
            default:
                throw new IllegalStateException("Ticker kind " + kind);
        }
    }
}
