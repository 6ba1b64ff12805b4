package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import clients.BaseEmbedWebViewClient;

import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

/**
 * BelsatroWebEmbedView's page client: shows progress while a page loads, sizes a wrapping embed to
 * its content, and, for a recognised site (handleNavigation), opens links tapped inside it in the
 * browser instead of the embed.
 */
public final class EmbedWebViewClient extends BaseEmbedWebViewClient {
    public final BelsatroWebEmbedView view;
    public boolean handleNavigation;

    public EmbedWebViewClient(BelsatroWebEmbedView view) {
        this.view = view;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        view.setProgressVisible(true);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        view.setProgressVisible(false);
        if (view.isHeightWrapContent()) {
            view.observeHeightChanges();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // Only a tap leaves the embed; the page's own redirects and frames stay in it.
        if (!handleNavigation || !request.isForMainFrame() || !request.hasGesture()) {
            return false;
        }
        Uri uri = request.getUrl();
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
