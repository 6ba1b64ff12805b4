package app.video.player;

import android.view.View;

/**
 * VideoPlayerView runnables: 0 runs when another view takes the shared player (this view lets its
 * player go and keeps its place); 1 shows the spinner instead of the play button.
 */
public final class AuthResultListener implements Runnable {
    public final VideoPlayerView view;
    public final int kind;

    public AuthResultListener(VideoPlayerView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            view.saveStateAndPause();
        } else {
            view.spinner.setVisibility(View.VISIBLE);
            view.controls.setPlayButtonVisibility(false);
        }
    }
}
