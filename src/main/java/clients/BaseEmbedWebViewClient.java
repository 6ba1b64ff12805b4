package clients;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.result.ResultCallback;

/** A web embed's page client: when enabled, each finished page's URL goes to resultCallback. */
public class BaseEmbedWebViewClient extends WebViewClient {
    public boolean enabled;
    public ResultCallback resultCallback;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (enabled && resultCallback != null) {
            resultCallback.onResult(url);
        }
    }
}
