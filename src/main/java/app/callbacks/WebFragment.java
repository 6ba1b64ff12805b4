/*
 * Shows a screen's web content. initViews finds the page and button views, enables JavaScript and
 * attaches the clients and listeners. showContent, given the screen's data, then either hands a
 * browser-marked URL to the browser and goes back, or loads the URL into the WebView. Each
 * finished page refreshes the back and forward buttons, because following links changes the
 * history they reflect. An empty URL only completes the content phase.
 */
package app.callbacks;

import android.animation.Animator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.engine.BelsatroUtil;

/**
 * The "web" content: the page of intent_url with back, forward, reload and open-in-browser
 * buttons; a page marked intent_open_in_browser opens in the browser instead.
 */
public class WebFragment extends ContentFragment {
    public static final int DEFAULT_ID = 0;

    public WebView webView;
    public ProgressBar progressBar;
    public Animator progressAnimator;
    public Runnable hideProgressRunnable;
    public View backButton;
    public View forwardButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_content;
    }

    @Override
    public void initViews(Bundle data, View initialView) {
        webView = initialView.findViewById(R.id.web_view);
        progressBar = initialView.findViewById(R.id.web_progress);
        backButton = initialView.findViewById(R.id.web_back);
        forwardButton = initialView.findViewById(R.id.web_forward);
        hideProgressRunnable = () -> progressBar.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                updateNavigationButtons();
            }
        });
        webView.setWebChromeClient(new WebChromeHandler(this, null, 0));
        // The four buttons share one listener class, told apart by the number passed with this
        // fragment.
        backButton.setOnClickListener(new WebNavigationClickListener(this, 0));
        forwardButton.setOnClickListener(new WebNavigationClickListener(this, 1));
        initialView.findViewById(R.id.web_reload).setOnClickListener(new WebNavigationClickListener(this, 2));
        initialView.findViewById(R.id.web_browser).setOnClickListener(new WebNavigationClickListener(this, 3));
    }

    @Override
    public void showContent(BelsatroScreenActivity activity, Bundle data) {
        String url = data.getString("intent_url");
        if (TextUtils.isEmpty(url)) {
            startContentPhase2();
            return;
        }
        // A browser-marked page never loads in the WebView: the fragment leaves as soon as the URL
        // is handed over.
        if (data.getBoolean("intent_open_in_browser")) {
            BelsatroUtil.web().openInBrowser(url);
            goBack();
            return;
        }
        // Comparing against the current URL keeps a repeated showContent with the same data from
        // reloading the page already shown.
        if (!url.equals(webView.getUrl())) {
            webView.loadUrl(url);
        }
        // The buttons are set from the current history right away, before the new page finishes
        // and refreshes them again.
        updateNavigationButtons();
        startContentPhase2();
    }

    public void updateNavigationButtons() {
        backButton.setEnabled(webView.canGoBack());
        forwardButton.setEnabled(webView.canGoForward());
    }
}
