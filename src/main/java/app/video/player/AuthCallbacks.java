/*
 * Each instance is bound to one control by its kind and turns that control's click into a call on
 * the VideoPlayerView.
 */
package app.video.player;

import android.view.View;

/** VideoPlayerView's control clicks: 0 full screen, 1 play/pause, 2 jump back, 3 jump forward (10 s). */
public final class AuthCallbacks implements View.OnClickListener {
    public final VideoPlayerView view;
    public final int kind;

    public AuthCallbacks(VideoPlayerView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // The playing state is read before pause, so full screen continues it while this
                // view stops.
                view.openFullScreen(view.isPlaying());
                view.pause();
                break;
            case 1:
                if (view.isPlaying()) {
                    view.pause();
                } else {
                    view.play();
                }
                break;
            case 2:
                // Clamped at 0, so from 4 s the jump goes to 0.
                view.seekTo(Math.max(0, view.getContentPosition() - 10_000L));
                break;
            // Any kind other than 0, 1 or 2 jumps forward.
            default:
                long position = view.getContentPosition() + 10_000L;
                long duration = view.getDuration();
                // From 55 s of a 60 s video this goes to 60 s. With a duration of 0 or less it
                // goes 10 s on, unclamped.
                view.seekTo(duration > 0 ? Math.min(position, duration) : position);
                break;
        }
    }
}
