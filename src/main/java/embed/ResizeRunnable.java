/*
 * Applies a size measured by a web embed's script to its WebView's layout params, marks that
 * dimension as explicit and saves the aspect ratio; kind 0 sets the height, any other kind the
 * width.
 */
package embed;

import android.view.ViewGroup;

import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

/** Sizes a web embed's page to what its script measured (CSS px): kind 0 the height, 1 the width. */
public final class ResizeRunnable implements Runnable {
    public final BelsatroWebEmbedView view;
    public final float size;
    public final int kind;

    public ResizeRunnable(BelsatroWebEmbedView view, float size, int kind) {
        this.view = view;
        this.size = size;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Does nothing once the WebView has been destroyed, or when the measure is under 1, such
        // as 0.
        if (view.webView == null || size < 1) {
            return;
        }
        ViewGroup.LayoutParams params = view.webView.getLayoutParams();
        // The measure is rounded up before conversion, so 120.2 becomes 121 and dpToPx turns that
        // into pixels.
        int px = BelsatroUtil.view().dpToPx((int) Math.ceil(size));
        if (kind == 0) {
            params.height = px;
            view.heightExplicit = true;
        } else {
            params.width = px;
            view.widthExplicit = true;
        }
        view.webView.setLayoutParams(params);
        view.saveAspectRatio();
    }
}
