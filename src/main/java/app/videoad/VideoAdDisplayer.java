package app.videoad;

import com.belsatro.sdk.util.view.ad.BelsatroAdView;

/** Shows video ads in an ad view; ending one tells the ad view's video ad callback. */
public class VideoAdDisplayer {
    public final BelsatroAdView adView;

    public VideoAdDisplayer(BelsatroAdView adView) {
        this.adView = adView;
    }

    public void endAd() {
        VideoAdCallback callback = adView.videoAdCallback;
        if (callback != null) {
            callback.onAdEnded();
        }
    }
}
