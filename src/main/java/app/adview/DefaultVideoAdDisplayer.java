package app.adview;

import app.videoad.VideoAdDisplayer;

import com.belsatro.sdk.util.view.ad.BelsatroAdView;

/** The ad view's own video ad displayer (kind 0: from a layout, 1: from code). */
public final class DefaultVideoAdDisplayer extends VideoAdDisplayer {
    public final int kind;

    public DefaultVideoAdDisplayer(BelsatroAdView adView, int kind) {
        super(adView);
        this.kind = kind;
    }
}
