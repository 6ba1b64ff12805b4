/*
 * Handles the web screen's navigation buttons, with one listener per action: 0 goes back, 1
 * forward, 2 reloads, and any other value opens the current URL in an external browser. A null
 * WebView makes every action a no-op.
 */
package app.callbacks;

import android.view.View;
import android.webkit.WebView;

import com.belsatro.sdk.util.engine.BelsatroUtil;

public final class WebNavigationClickListener implements View.OnClickListener {
   public final int action;
   public final WebFragment fragment;

   public WebNavigationClickListener(WebFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      WebFragment fragment = this.fragment;
      switch(action) {
      case 0: {
         int id = WebFragment.DEFAULT_ID;
         fragment.debugLog("Trying to go back!");
         WebView webView = fragment.webView;
         if (webView != null && webView.canGoBack()) {
            fragment.webView.goBack();
            // Buttons are refreshed only after a real navigation; when history cannot move,
            // nothing changes.
            fragment.updateNavigationButtons();
         }
         break;
      }
      case 1: {
         int id = WebFragment.DEFAULT_ID;
         fragment.debugLog("Trying to go forward!");
         WebView webView = fragment.webView;
         if (webView != null && webView.canGoForward()) {
            fragment.webView.goForward();
            fragment.updateNavigationButtons();
         }
         break;
      }
      case 2: {
         int id = WebFragment.DEFAULT_ID;
         fragment.debugLog("Refreshing page!");
         WebView webView = fragment.webView;
         if (webView != null) {
            webView.reload();
         }
         break;
      }
      default: {
         WebView webView = fragment.webView;
         if (webView != null) {
            // WebView.getUrl can be null before any page loads, and openInBrowser receives that
            // value as is.
            String url = webView.getUrl();
            BelsatroUtil.web().openInBrowser(url);
         }
      }
      }

   }
}
