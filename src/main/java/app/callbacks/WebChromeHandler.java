/*
 * Extends the embed chrome client with per-owner behavior chosen by mode. Mode 0 treats owner as a
 * WebFragment and animates its progress bar; mode 1 treats it as a BelsatroWebEmbedView and hooks
 * full-screen custom view events. Every override calls the superclass, so other modes get only the
 * base behavior.
 */
package app.callbacks;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

import clients.BaseEmbedChromeClient;

public final class WebChromeHandler extends BaseEmbedChromeClient {
   public final int mode;
   public final Object owner;

   public WebChromeHandler(Object owner, BelsatroWebEmbedView view, int mode) {
      super(view);
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onHideCustomView() {
      switch(this.mode) {
      case 1:
         super.onHideCustomView();
         ((BelsatroWebEmbedView)this.owner).onCustomViewHidden();
         break;
      default:
         super.onHideCustomView();
      }

   }

   @Override
   public final void onProgressChanged(WebView view, int newProgress) {
      switch(this.mode) {
      case 0: {
         super.onProgressChanged(view, newProgress);
         WebFragment fragment = (WebFragment)this.owner;
         Object[] args = new Object[]{view.getUrl(), newProgress};
         int id = WebFragment.DEFAULT_ID;
         fragment.debugLog("progress [%s]: %d", args);
         fragment.progressBar.setVisibility(View.VISIBLE);
         Animator animator = fragment.progressAnimator;
         if (animator != null) {
            // Any running animation is cancelled so that two animators never drive the bar at
            // once.
            animator.cancel();
         }

         int progress = fragment.progressBar.getProgress();
         // The bar only animates forward; a lower newProgress leaves it where it is, so at 60 a
         // report of 40 changes nothing.
         if (progress < newProgress) {
            fragment.progressAnimator = ObjectAnimator.ofInt(fragment.progressBar, "progress", new int[]{progress, newProgress});
            fragment.progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            fragment.progressAnimator.setDuration(300L);
            fragment.progressAnimator.start();
         }

         if (newProgress == 100) {
            View progressView = fragment.progressBar;
            Runnable hideRunnable = fragment.hideProgressRunnable;
            // Removing the earlier post first keeps a single pending hide, which runs 300 ms after
            // the page reaches 100, the same as the animation duration.
            progressView.removeCallbacks(hideRunnable);
            fragment.progressBar.postDelayed(hideRunnable, 300L);
         }
         break;
      }
      default:
         super.onProgressChanged(view, newProgress);
      }

   }

   @Override
   public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
      switch(this.mode) {
      case 1:
         BelsatroWebEmbedView embedView = (BelsatroWebEmbedView)this.owner;
         // Case 1 has no break and falls through, so the superclass still shows the custom view;
         // the script runs only when a WebView exists.
         if (embedView.webView != null) {
            String script = "clearTimeout(elm.onElementHeightChangeTimer);";
            BelsatroUtil.web().evaluateJavascript(embedView.webView, script);
         }
      default:
         super.onShowCustomView(view, callback);
      }

   }
}
