/*
 * Drives embedded web pages and the external browser. The script helpers send JavaScript into a
 * WebView as javascript: URLs, and most of them act on the page's first video element. The
 * openInBrowser overloads all lead to one method that runs the URI through an optional UriModifier
 * and fires a VIEW intent. When the intent starts, that method records an analytics event; when no
 * activity can take it, the URL goes to ImageClickListener as a web target instead. The modifier
 * is stored per instance, so it must be set on the same instance that later opens links.
 */
package com.belsatro.sdk.util.engine;

import app.core.AppContext;

import androidx.core.content.ContextCompat;

import app.callbacks.ImageClickListener;

import app.util.UriModifier;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import app.log.Logger2;

import java.util.Arrays;

import app.analytics.AnalyticsEventData;
import app.analytics.AnalyticsTracker;

public final class WebUtilEngine {
   private static final String JAVASCRIPT_INJECTION_PROTOCOL = "javascript: ";
   private static final String TAG = "C-WebUtilEngine";
   private UriModifier uriModifier;

   /**
    * The script is formatted only when arguments are given, so a call without arguments keeps any
    * % characters as written. With arguments the script is a String.format pattern, for example
    * ("f(%d)", 3) becomes f(3).
    */
   public void evaluateJavascript(WebView webView, String script, Object... args) {
      if (args != null && args.length > 0) {
         script = String.format(script, args);
      }

      // Runs the script by loading it as a javascript: URL, so no result comes back to the caller.
      webView.loadUrl("javascript: " + script);
   }

   public void jsPauseVideo(WebView webView) {
      // Autoplay is cleared before the pause call, and both statements act on item(0), the first
      // video element in the page.
      this.evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).autoplay = false;");
      this.evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).pause();");
   }

   public void jsPlayVideo(WebView webView) {
      // Sets autoplay, simulates a click, then calls play on the first video, as three separate
      // script loads in this order.
      this.evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).autoplay = true;");
      this.evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).click();");
      this.evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).play();");
   }

   public void jsPollOrientationAngle(WebView webView) {
      // Asks the page to pass window.screen.orientation.angle to a JavaScript object named
      // BelsatroWebEmbedView. The angle comes back only through that object's notifyJsOrientation,
      // not as a return value here.
      this.evaluateJavascript(webView, "BelsatroWebEmbedView.notifyJsOrientation(window.screen.orientation.angle);");
   }

   public void jsSetVideoToFullScreen(WebView webView) {
      this.evaluateJavascript(webView, "document.getElementsByTagName(\"video\").item(0).requestFullscreen();");
   }

   public void logOpenInBrowser(String url) {
      // Builds a browser/open event: the action defaults to the first entry of actions, and the
      // same entries are added to the event's action list.
      AnalyticsEventData event = new AnalyticsEventData();
      event.category = "browser";
      String[] actions = new String[]{"open"};
      if (event.action == null) {
         event.action = actions[0];
      }

      event.actions.addAll(Arrays.asList(actions));
      if (url != null) {
         // Analytics values are limited to 100 characters
         if (url.length() > 100) {
            // Example: a 140-character URL logs a warning that shows length 140, and only its
            // first 100 characters are stored.
            Logger2.warn(event.getName(), "Analytic key[%s] value[%s] too long: %d / 100", new Object[]{"url", url, url.length()});
            url = url.substring(0, 100);
         }

         event.extras.putString("url", url);
      }

      AnalyticsTracker.track(event);
   }

   public void openInBrowser(String url) {
      // Null or empty strings are ignored without any log.
      if (!TextUtils.isEmpty(url)) {
         this.openInBrowser(Uri.parse(url));
      }
   }

   public void setUriModifierForOpenInBrowser(UriModifier uriModifier) {
      this.uriModifier = uriModifier;
   }

   public void openInBrowser(Uri uri) {
      this.openInBrowser(uri, (String)null);
   }

   public void openInBrowser(Uri uri, String intentPackage) {
      // A null uri at the next check ends the call with only a warning, whether the caller passed
      // null or the modifier returned null.
      UriModifier modifier = this.uriModifier;
      if (modifier != null) {
         uri = (Uri)modifier.modify(uri);
      }

      if (uri == null) {
         Logger2.warn("C-WebUtilEngine", "openInBrowser: modified uri was null");
      } else {
         Logger2.print("C-WebUtilEngine", "openInBrowser: %s", 0, false, (Object)uri);
         Context context = AppContext.getContext();
         Intent intent = new Intent("android.intent.action.VIEW", uri);
         // FLAG_ACTIVITY_NEW_TASK lets the activity start from the context returned by AppContext,
         // which need not be an activity.
         intent.addFlags(268435456);
         intent.addCategory("android.intent.category.BROWSABLE");
         // When a package is named, only that app may handle the link; if it cannot,
         // resolveActivity fails and the fallback below runs.
         if (!TextUtils.isEmpty(intentPackage)) {
            Logger2.print("C-WebUtilEngine", "browser uri[%s] intentPackage: %s", 0, false, uri, intentPackage);
            intent.setPackage(intentPackage);
         }

         // The analytics event is logged only after a successful start; the fallback path logs
         // nothing here.
         if (intent.resolveActivity(context.getPackageManager()) != null) {
            ContextCompat.startActivity(context, intent, (Bundle)null);
            this.logOpenInBrowser(uri);
         } else {
            // No activity can handle the VIEW intent, so the URL is handed to an
            // ImageClickListener with type web and launched through it.
            ImageClickListener clickListener = new ImageClickListener();
            clickListener.type = "web";
            clickListener.setUrl(uri.toString());
            clickListener.launch();
         }
      }

   }

   public void logOpenInBrowser(Uri uri) {
      // Null URIs are skipped; otherwise the string form goes through the overload above, which
      // cuts it to 100 characters.
      if (uri != null) {
         this.logOpenInBrowser(uri.toString());
      }
   }
}
