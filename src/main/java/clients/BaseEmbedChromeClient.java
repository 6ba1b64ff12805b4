/*
 * Connects a WebView's chrome events to its BelsatroWebEmbedView and the activity that hosts it.
 * The embed is held through a WeakReference, so this client does not keep it reachable. activity()
 * finds the Activity by unwrapping the view's context. When progress reaches 100, the embed's
 * progress bar is hidden. onShowCustomView lays the page's full-screen view over the decor view,
 * and onHideCustomView takes it away again. customView and customViewCallback hold the single view
 * on show between these two calls.
 */
package clients;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

import java.lang.ref.WeakReference;

/**
 * A web embed's chrome client: a loaded page hides the embed's progress bar, and a page's
 * full-screen view (a video) covers the activity until the page leaves full screen.
 * orientation is the activity orientation the embed asks for (SCREEN_ORIENTATION_USER when free).
 */
public class BaseEmbedChromeClient extends WebChromeClient {
    public WeakReference<BelsatroWebEmbedView> viewRef;
    /**
     * OrientationRunnable flips this between USER and LANDSCAPE and applies it to the activity.
     */
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_USER;
    public boolean visible = true;

    private View customView;
    private CustomViewCallback customViewCallback;

    public BaseEmbedChromeClient(BelsatroWebEmbedView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        BelsatroWebEmbedView embedView = viewRef.get();
        // The bar is hidden only once loading is done. If the embed has been collected, nothing
        // happens.
        if (newProgress >= 100 && embedView != null) {
            embedView.setProgressVisible(false);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Activity activity = activity();
        // Only one full-screen view can be shown at a time. A second request is refused, and so is
        // a request with no activity to show it in; the callback is told at once that the view is
        // hidden.
        if (customView != null || activity == null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        Activity activity = activity();
        if (customView == null) {
            return;
        }
        // The view is removed only while the activity still exists. The state is cleared and the
        // page is told in every case, so a later show request is accepted.
        if (activity != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        }
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    public Activity activity() {
        BelsatroWebEmbedView view = viewRef.get();
        Context context = view != null ? view.getContext() : null;
        // Unwraps ContextWrappers until an Activity turns up. The result is null when the embed
        // has been collected.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
