package S7;

import app.video.player.VideoPlayerView;

/** Kind 14: moves VideoPlayerView's seek bar with the player's position while it has a player. */
public final class ActionHandler implements Runnable {
    public final Object target;
    public final int kind;

    public ActionHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        VideoPlayerView view = (VideoPlayerView) target;
        if (view.player == null) {
            return;
        }
        view.controls.setSeekBarProgress((int) view.getContentPosition());
        view.postDelayed(this, 500L);
    }
}
