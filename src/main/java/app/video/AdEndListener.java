package app.video;

import app.videoad.VideoAdCallback;

import com.belsatro.sdk.activity.video.BelsatroVideoView;

/** The video view's preroll end (kind 0: view made in code, 1: from a layout): back to the video. */
public final class AdEndListener implements VideoAdCallback {
    public final BelsatroVideoView view;
    public final int kind;

    public AdEndListener(BelsatroVideoView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAdEnded() {
        BelsatroVideoView.finishAd(view);
    }
}
