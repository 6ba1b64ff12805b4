/*
 * Works on a web embed's WebView: kind 0 tears it down and clears the field so later runnables see
 * null, and any other kind reads the window size again and asks for a new layout.
 */
package embed;

import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

/** For a web embed: kind 0 destroys its WebView (the host is gone); 1 measures again for a new orientation. */
public final class ViewRunnable implements Runnable {
    public final BelsatroWebEmbedView view;
    public final int kind;

    public ViewRunnable(BelsatroWebEmbedView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            // The null guard makes a second teardown do nothing.
            if (view.webView != null) {
                view.webView.stopLoading();
                view.webView.removeJavascriptInterface("BelsatroWebEmbedView");
                view.webView.destroy();
                view.webView = null;
            }
            return;
        }
        // Both window sizes are stored before requestLayout, so the measure that follows uses
        // them.
        view.windowHeight = BelsatroUtil.view().getWindowHeight(view.getContext());
        view.windowWidth = BelsatroUtil.view().getWindowWidth(view.getContext());
        view.requestLayout();
    }
}
