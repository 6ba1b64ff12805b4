package app.videoad;

/** Told when a video ad (a preroll) is over, so the video can play. */
public interface VideoAdCallback {
    void onAdEnded();
}
