package dispatch;

import android.view.View;

import com.belsatro.sdk.activity.video.exo.ExoPlayerJumpView;

/** Kind 4: a jump button's click: highlight it for a moment, then tell its click listener. */
public final class JumpClickListener implements View.OnClickListener {
    public final ExoPlayerJumpView view;
    public final int kind;

    public JumpClickListener(ExoPlayerJumpView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        view.background.animate().cancel();
        view.background.setAlpha(1f);
        view.removeCallbacks(view.ticker);
        view.postDelayed(view.ticker, 300L);
        if (view.clickListener != null) {
            view.clickListener.onClick(v);
        }
    }
}
