package app.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import app.tracking.AdTitleTracker;

import com.belsatro.sdk.util.view.ad.BelsatroAdView;

/**
 * Kind 5: layout of a BelsatroAdView's child: a shown ad sends its impression; an ad that was
 * shown and is now hidden (closed) ends the video ad it stood for.
 */
public final class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BelsatroAdView adView;
    public final int kind;

    public AdLayoutListener(BelsatroAdView adView, int kind) {
        this.adView = adView;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        View child = adView.adView;
        AdTitleTracker tracker = adView.titleState;
        boolean shown = child != null && child.isShown();
        if (shown && !tracker.visible) {
            tracker.visible = true;
            tracker.sendImpression();
        } else if (!shown && tracker.visible) {
            tracker.visible = false;
            if (adView.videoAdCallback != null) {
                adView.getVideoAdDisplayer().endAd();
            }
        }
    }
}
