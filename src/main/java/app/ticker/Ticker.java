package app.ticker;

import com.belsatro.sdk.activity.video.exo.ExoPlayerJumpView;

/** Runnable for a target by kind: 18 fades a jump button's press highlight out. The other kinds' areas add their cases here. */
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
            default:
                throw new IllegalStateException("Ticker kind " + kind);
        }
    }
}
