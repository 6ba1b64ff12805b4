package clients;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.result.ResultCallback;

import java.util.HashSet;
import java.util.Set;

/** A web embed's page client: when enabled, each finished page's URL goes to resultCallback. */
public class BaseEmbedWebViewClient extends WebViewClient {
    public boolean enabled;
    public ResultCallback resultCallback;
    /** Hosts or URLs the embed may open (the app data's custom_data.web_wl entries). */
    public final Set<String> whitelist = new HashSet<>();

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (enabled && resultCallback != null) {
            resultCallback.onResult(url);
        }
    }
}
