package app.adview;

import android.view.View;

import app.callbacks.ImageClickListener;

import com.belsatro.sdk.util.view.ad.BelsatroAdView;

/**
 * Ad clicks: kind 0 a close button (runs its listener), kind 1 an ad container (opens the ad's
 * navigation, if any, and tracks the ad's title).
 */
public final class AdClickListener implements View.OnClickListener {
    public final View view;
    public final Object listener;
    public final int kind;

    public AdClickListener(View view, Object listener, int kind) {
        this.view = view;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            ((View.OnClickListener) listener).onClick(v);
            return;
        }
        BelsatroAdView.findAdView(view);
        if (listener != null) {
            ((ImageClickListener) listener).onClick(v);
        }
    }
}
