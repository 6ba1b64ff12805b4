package app.twa;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

/** Trusted web activity internals: shows the launch URL in a WebView when no browser can. */
public class WebViewFallbackActivity extends Activity {
    public static int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        Uri uri = getIntent().getParcelableExtra("com.google.browser.examples.twawebviewfallback.WebViewFallbackActivity.LAUNCH_URL");
        if (uri != null) {
            webView.loadUrl(uri.toString());
        }
    }
}
