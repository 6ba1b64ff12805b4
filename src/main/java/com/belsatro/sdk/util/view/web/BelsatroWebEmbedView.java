/*
 * Hosts a WebView inside a lifecycle-aware frame layout and loads into it either a URL or a raw
 * HTML embed snippet, tagging the content with a platform and id kept in the embed helper. The
 * constructor inflates the layout, configures the WebView and its client and chrome handlers, and
 * exposes this object to page scripts under the name BelsatroWebEmbedView. loadUrl and
 * loadEmbedCode both record the current source in the embed state, skip reloading when it is
 * unchanged, and send an empty source to reset, which blanks the page. Injected page scripts call
 * back into the @JavascriptInterface methods, which post size, orientation or analytics work.
 * onMeasure sizes wrap_content dimensions from a fallback ratio or from an aspect ratio that
 * saveAspectRatio stored per embed code.
 */
package com.belsatro.sdk.util.view.web;

import app.core.AppContext;

import state.EmbedState;

import app.callbacks.EmbedWebViewClient;
import app.callbacks.WebChromeHandler;

import ui.text.time.ScrollChangedListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

import app.model.ResourcePool;

import app.log.Logger2;

import app.util.StringUtils;

import java.lang.ref.WeakReference;

import embed.EmbedHelper;
import embed.ResizeRunnable;
import embed.ViewRunnable;

import clients.BaseEmbedChromeClient;
import clients.BaseEmbedWebViewClient;
import clients.OrientationRunnable;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsEventData;

import prefs.Preferences;

import app.touch.ViewTouchListener;

/**
 *
 * Class for standard and interactive web views in Belsatro.
 *
 * Use this class for loading any external content in Belsatro app.
 *
 */
public class BelsatroWebEmbedView extends BelsatroLifecycleFrameLayout {

    /**
     * Means "no size given" in applyStyle: a style width or height equal to this leaves that
     * dimension to the defaults and to onMeasure.
     */
    public static final int ZERO = 0;

    /**
     * A single final instance, so each remove/add pair on the view tree observer refers to the
     * same listener and repeated loads never register it twice.
     */
    public final ScrollChangedListener scrollListener;
    /**
     * Holds the current source: loadUrl clears mEmbedCode and loadEmbedCode clears mUrl, so after
     * any load call at most one of them is non-null, and reset clears both.
     */
    public final EmbedState embedState;
    /**
     * Carries platform, id, baseUrl, uri, overrideUri and handleNavigation between the load
     * methods and onVideoAnalyticEvent; wherever a URI is needed, overrideUri wins over uri.
     */
    public final EmbedHelper embedHelper;

    /**
     * Found only after the web view check in the constructor, so it stays null in edit mode or
     * when the layout has no web view; setProgressVisible needs it set unless progressDisabled is
     * true.
     */
    public ProgressBar progressBar;
    public BelsatroWebView webView;
    public EmbedWebViewClient webViewClient;
    public WebChromeHandler webChromeClient;

    /**
     * Set by loadEmbedCode when the snippet changes and consumed once by onMeasure to restore a
     * saved aspect ratio; loadUrl and reset clear it.
     */
    public boolean awaitingAspectRatio;
    /**
     * True once a dimension has a fixed pixel size, from a style or from the onMeasure fallback;
     * onMeasure only computes a dimension while its flag is false, and applyStyle with a non-zero
     * size sets them again.
     */
    public boolean widthExplicit, heightExplicit;

    /** @hide */
    public boolean progressDisabled = false;

    public BelsatroWebEmbedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        embedState = new EmbedState();
        embedHelper = new EmbedHelper();
        scrollListener = new ScrollChangedListener(this, 2);

        setLogTag("C-WebEmbedView");

        // Layout previews return here before a WebView is created; the final fields above are
        // assigned first, so they are never null.
        if(isInEditMode()) return;

        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_embed_viewbox, this, true);

        webView = findViewById(R.id.belsatro_webview);
        // A layout without the web view leaves it null, and most members check for that and return
        // early.
        if(webView == null) return;

        // The suffix is added to the WebView's own user agent with one space between them, and
        // only when the resource string is non-empty.
        String userAgent = AppContext.getString(R.string.belsatro_user_agent_suffix);
        if(!StringUtils.isEmpty(userAgent)) {
            String defaultUserAgent = webView.getSettings().getUserAgentString();
            webView.getSettings().setUserAgentString(defaultUserAgent + " " + userAgent);
        }

        progressBar = findViewById(R.id.web_progress_bar);

        // A 400 px starting height that applyStyle or onMeasure may replace later.
        webView.getLayoutParams().height = 400;
        webView.setOnTouchListener(new ViewTouchListener(this, 2));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webViewClient = new EmbedWebViewClient(this);
        webChromeClient = new WebChromeHandler(this, this, 1);
        // INVISIBLE rather than GONE, so the view keeps its place in the layout while hidden.
        if(!webChromeClient.visible) {
            setVisibility(INVISIBLE);
        }
        // A weak reference, so the chrome handler does not keep this view alive;
        // notifyJsOrientation reads the view back through it.
        webChromeClient.viewRef = new WeakReference<>(this);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // JavaScript is required for the interface below and for the scripts that
        // observeHeightChanges and onPause inject.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Pages loaded from file URLs may not read other files or other origins.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setGeolocationEnabled(true);
        // Geolocation permission data is stored under the app's files directory.
        webView.getSettings().setGeolocationDatabasePath(AppContext.getContext().getFilesDir().getPath());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setMinimumFontSize(6);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        // Page scripts reach every @JavascriptInterface method of this class as
        // window.BelsatroWebEmbedView; the injected scripts call resizeWithHeight and
        // onVideoAnalyticEvent through this name.
        webView.addJavascriptInterface(this, "BelsatroWebEmbedView");
        webView.setBackgroundColor(Color.TRANSPARENT);

        CookieManager cookieManager = CookieManager.getInstance();
        if(cookieManager != null) {
            cookieManager.setAcceptCookie(true);
            // Whether third-party cookies are accepted follows the same boolean resource that
            // governs styling of all web views.
            cookieManager.setAcceptThirdPartyCookies(webView, AppContext.getBoolean(R.bool.apply_belsatro_style_to_all_webviews));
        }

        // Window size and toolbar bottom are read once here; this class does not refresh them on
        // configuration change, and activityBottom stays 0 unless the context is a
        // BelsatroScreenActivity.
        windowHeight = BelsatroUtil.view().getWindowHeight(getContext());
        windowWidth = BelsatroUtil.view().getWindowWidth(getContext());
        if(getContext() instanceof BelsatroScreenActivity) {
            activityBottom = ((BelsatroScreenActivity) getContext()).toolbar.getBottom();
        }
        // A ViewRunnable built with mode 0 becomes the destroy action of the lifecycle layout.
        setOnDestroy(new ViewRunnable(this, 0));
    }

    @Override
    public final void onStop(@NonNull LifecycleOwner owner) {
        super.onStop(owner);
        Logger2.print("BelsatroWebEmbedView", "onStop()", 0, false);
        CookieManager cookieManager = CookieManager.getInstance();
        if(cookieManager != null) {
            cookieManager.flush();
        }
    }

    /**
     * Reads this container's layout params, not the web view's; a view without params, such as one
     * not yet attached, counts as wrap_content.
     */
    public final boolean isWidthWrapContent() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if(layoutParams == null) return true;
        return layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Same rule as isWidthWrapContent, applied to the height.
     */
    public final boolean isHeightWrapContent() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if(layoutParams == null) return true;
        return layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Works out the platform and content id from the URL, picks the URI to load, and re-registers
     * the scroll listener; loadUrl and reset both end here.
     */
    public final void internalLoad(String url) {
        if(webView == null) return;

        // Detect the embed platform and content id from the url
        parseUrl:
        if(!StringUtils.isEmpty(url)) {
            try {
                Uri parsedUri = Uri.parse(url);
                embedHelper.uri = parsedUri;
                // A stale override from an earlier load is cleared; the only call that runs before
                // the load below is resolve() in the Instagram branch.
                embedHelper.overrideUri = null;
                // A null parse result breaks out of the labelled block, skipping platform
                // detection but still reaching the load step.
                if(parsedUri == null) break parseUrl;

                String path = parsedUri.getPath();
                // True for every recognised host and false otherwise; if parsing throws after this
                // line, the flag stays true.
                embedHelper.handleNavigation = true;
                // Hosts must match exactly, so "instagram.com" without the www prefix falls
                // through to the final branch.
                if("www.instagram.com".equals(embedHelper.uri.getHost())) {
                    embedHelper.platform = "instagram";
                    embedHelper.id = EmbedHelper.extractId(path, "(?:/p/|/reel/|/tv/)([A-Za-z0-9_-]+)");
                    embedHelper.resolve();
                } else if("youtu.be".equals(embedHelper.uri.getHost()) || "www.youtube.com".equals(embedHelper.uri.getHost())) {
                    embedHelper.platform = "youtube";
                    embedHelper.id = EmbedHelper.extractYoutubeId(embedHelper.uri);
                } else if("www.facebook.com".equals(embedHelper.uri.getHost())) {
                    embedHelper.platform = "facebook";
                    embedHelper.id = EmbedHelper.extractId(path,
                            "\\/(posts|photos|videos|activity|story|permalink\\.php\\?story_fbid|video\\.php)\\/(\\w+)");
                } else if("fb.watch".equals(embedHelper.uri.getHost())) {
                    embedHelper.platform = "facebook";
                    embedHelper.id = embedHelper.uri.getLastPathSegment();
                } else if("vimeo.com".equals(embedHelper.uri.getHost())) {
                    embedHelper.platform = "vimeo";
                    // Only a numeric segment at the very end of the path matches, so a path such
                    // as "/channels/staff" yields no numeric id.
                    embedHelper.id = EmbedHelper.extractId(path, "\\/([0-9]+)$");
                } else {
                    // For unknown hosts, platform and id keep whatever values they had before;
                    // only reset clears them.
                    embedHelper.handleNavigation = false;
                }
            } catch (Exception e) {
                // A failure is only logged; the load below still goes ahead with whatever uri was
                // stored.
                Logger2.error("C-WEmbedHelper", "Error trying to identify platform and ID for url: %s", url);
            }
            Logger2.print("C-WEmbedHelper", "uri[%s] platform[%s] id[%s]", 0, false, embedHelper.uri, embedHelper.platform, embedHelper.id);
        }

        // For reset's "about:blank" the parsed URI has no host, so the else branch sets this to
        // false.
        webViewClient.handleNavigation = embedHelper.handleNavigation;

        // With no URI at all, the raw string is loaded as given.
        Uri uri = embedHelper.overrideUri!=null ? embedHelper.overrideUri:embedHelper.uri;
        if(uri != null) {
            Logger2.print("BelsatroWebEmbedView", "internalLoad Uri: %s", 0, false, uri);
            webView.loadUrl(uri.toString());
        } else {
            Logger2.print("BelsatroWebEmbedView", "internalLoad url: %s", 0, false, url);
            webView.loadUrl(url);
        }

        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if(viewTreeObserver != null) {
            // Removing first keeps exactly one registration, however many loads happen.
            viewTreeObserver.removeOnScrollChangedListener(scrollListener);
            viewTreeObserver.addOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Clears all source and platform state, restores the default style and loads a blank page.
     */
    public final void reset() {
        Logger2.print("BelsatroWebEmbedView", "reset()", 0, false);
        awaitingAspectRatio = false;
        // A null style means a transparent background with no padding or margin, and since width
        // and height stay ZERO the size is not touched.
        applyStyle(null);
        embedState.mEmbedCode = null;
        embedState.mUrl = null;
        embedHelper.platform = null;
        embedHelper.id = null;
        embedHelper.baseUrl = null;
        embedHelper.uri = null;
        embedHelper.overrideUri = null;
        // Calls internalLoad rather than loadUrl, so embedState stays empty and loadUrl's empty
        // check does not lead back into reset.
        internalLoad("about:blank");
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if(viewTreeObserver != null) {
            // internalLoad has just added the listener again, so it is removed afterwards.
            viewTreeObserver.removeOnScrollChangedListener(scrollListener);
        }
        setProgressVisible(false);
    }

    /**
     * Layout-param sizes are used when positive; MATCH_PARENT and WRAP_CONTENT are negative and
     * fall back to measured sizes, so a 1080 x 608 view stores about 1.776 under "ASPECT_RATIO_"
     * plus the hash of the embed code.
     */
    public final void saveAspectRatio() {
        if(webView == null) return;

        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        float width = 0;
        float height = 0;
        if(layoutParams != null) {
            width = layoutParams.width;
            height = layoutParams.height;
        }

        if(width <= 0) width = webView.getMeasuredWidth();
        if(height <= 0) height = webView.getMeasuredHeight();

        // We don't want to save this if some of the sizes is 0
        if(width <= 0 || height <= 0) return;

        float aspectRatio = width / height;
        // Only snippet loads are saved, because URL loads clear mEmbedCode; onMeasure reads the
        // same key back.
        if(StringUtils.isEmpty(embedState.mEmbedCode) || aspectRatio <= 0) return;

        Preferences preferences = AppContext.instance.preferences;
        preferences.putFloat("ASPECT_RATIO_" + embedState.mEmbedCode.hashCode(), aspectRatio);
    }

    /**
     * Gives the web view MATCH_PARENT in both directions, creating layout params if it has none.
     */
    public final void fillParentSize() {
        if(webView == null) return;

        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        if(layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        webView.setLayoutParams(layoutParams);
    }

    /** @hide */
    public final void setProgressVisible(boolean progressVisible) {
        // When progressDisabled is set, every show and hide request is ignored.
        if(progressDisabled) return;

        progressBar.setVisibility(progressVisible ? VISIBLE:GONE);
    }

    /**
     * Load embeded code content.
     * This will load a html content of the embed code from a 3rd party site.
     * <p>
     * ATTENTION: this may break on this library users side if the embed code that is given to use
     *            come from untrustworthy source.
     *
     */
    public final void loadEmbedCode(String embedCode) {
        // Shows progress at once; the empty and unchanged paths below hide it again.
        setProgressVisible(true);

        // An empty snippet is handled as a reset, which also hides progress.
        if(StringUtils.isEmpty(embedCode)) {
            reset();
            return;
        }

        embedState.mUrl = null;
        // TextUtils.equals treats two nulls as equal; an unchanged snippet is not reloaded.
        boolean changedData = !TextUtils.equals(embedState.mEmbedCode, embedCode);
        embedState.mEmbedCode = embedCode;

        if(!changedData) {
            setProgressVisible(false);
            return;
        }

        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if(viewTreeObserver != null) {
            viewTreeObserver.removeOnScrollChangedListener(scrollListener);
            viewTreeObserver.addOnScrollChangedListener(scrollListener);
        }

        // Set before the web view check, so the next onMeasure restores a saved aspect ratio for
        // this snippet.
        awaitingAspectRatio = true;

        if(webView == null) return;

        // uri is cleared so later analytics do not report the previous page's address; every
        // snippet load allows navigation handling.
        embedHelper.uri = null;
        embedHelper.overrideUri = null;
        embedHelper.handleNavigation = true;

        // A blank page whose body uses flexbox to centre the snippet both ways.
        final String DEFAULT_HTML_WRAP =
                "<!DOCTYPE html><html lang=\\\"en\\\">\n" +
                        "<head>\n" +
                        "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">\n" +
                        "<title>BelsatroWebEmbedView</title>\n" +
                        "<style>\n" +
                        "\t*{margin: 0;padding: 0;}\n" +
                        "\tbody {\n" +
                        "       display: flex;\n" +
                        "       align-items: center;\n" +
                        "       justify-content: center;\n" +
                        "     }\n" +
                        "</style>\n" +
                        "</head>\n" +
                        "<body></body>\n" +
                        "</html>\n";

        // Snippets without "<html" are wrapped, and each max-width or min-width declaration up to
        // its semicolon is removed, so style="max-width:540px; width:100%" becomes style="
        // width:100%".
        if(!embedCode.contains("<html")) {
            embedCode = DEFAULT_HTML_WRAP.replace("<body></body>",
                    "<body>" + embedCode.replaceAll("max-width:[^;]*;", "").replaceAll("min-width:[^;]*;", "") + "</body>");
        }

        // Substring checks run in this order and the first match wins, so a tweet snippet that
        // also links to twitch.tv is tagged as twitter.
        if(embedCode.contains("class=\"instagram-media\"")) {
            embedHelper.platform = "instagram";
            embedHelper.baseUrl = "https://www.instagram.com";
            // The id comes from the snippet's permalink attribute, not from a page URL.
            embedHelper.id = EmbedHelper.extractId(embedCode, "data-instgrm-permalink=\"https://www.instagram.com(?:/p/|/reel/|/tv/)([A-Za-z0-9_-]+)");
            embedHelper.resolve();
        } else if(embedCode.contains("class=\"twitter-tweet\"")) {
            embedHelper.platform = "twitter";
            embedHelper.baseUrl = "https://twitter.com";

            // Center the tweet widget horizontally
            String twitterStyle = "twitter-widget {\n" +
                    "margin:auto;\n" +
                    "}";
            // The style is inserted before "</head>", which every wrapped snippet has; a full
            // document without that exact tag gets no style.
            embedCode = embedCode.replace("</head>", "<style>" + twitterStyle + "</style></head>");
        } else if(embedCode.contains("class=\"tiktok-embed\"")) {
            embedHelper.platform = "tiktok";
            embedHelper.baseUrl = "https://www.tiktok.com/";
        } else if(embedCode.contains("twitch.tv")) {
            embedHelper.platform = "twitch";
            embedHelper.baseUrl = "https://www.twitch.tv";
        } else if(embedCode.contains("spotify.com")) {
            embedHelper.platform = "spotify";
            // With a null base URL, loadDataWithBaseURL gives the content an about:blank origin.
            embedHelper.baseUrl = null;
        } else {
            // Unrecognised snippets resolve relative references against the app's bundled assets.
            embedHelper.baseUrl = "file:///android_asset/";
            embedHelper.platform = null;
        }

        Logger2.print("C-WEmbedHelper", "embed platform[%s] id[%s]", 0, false, embedHelper.platform, embedHelper.id);

        webViewClient.handleNavigation = embedHelper.handleNavigation;

        // overrideUri was cleared above, so a value here can only come from resolve() in the
        // Instagram branch, and then that URL loads instead of the snippet.
        if(embedHelper.overrideUri != null) {
            Logger2.print("BelsatroWebEmbedView", "internalLoadData Uri: %s", 0, false, embedHelper.overrideUri);
            webView.loadUrl(embedHelper.overrideUri.toString());
        } else if(embedCode != null) {
            webView.loadDataWithBaseURL(embedHelper.baseUrl, embedCode, "text/html", "UTF-8", null);
            Logger2.print("BelsatroWebEmbedView", "internalLoadData baseUrl[%s] embedCode: %s", 0, false, embedHelper.baseUrl, embedCode);
        }
    }

    /**
     * Loads the url to the webview.<br><br>
     *
     * To clear the webview cache periodically add ?cclear={interval} to the url query.
     * An interval below 1 clears the cache on every load.
     *
     */
    public final void loadUrl(String url) {
        // URL loads never restore a saved aspect ratio.
        awaitingAspectRatio = false;
        setProgressVisible(true);

        if(!StringUtils.isEmpty(url) && webView != null) {
            Uri uri = Uri.parse(url);
            // Opaque URIs such as "mailto:" are skipped, because getQueryParameter only works on
            // hierarchical URIs.
            if(uri != null && uri.isHierarchical()) {
                String timeInterval = uri.getQueryParameter("cclear");
                long intervalMs = 0L;
                // A cclear value that is not a number is ignored.
                try {
                    // The value is trimmed and passed on as milliseconds, for example
                    // "cclear=3600000" means one hour; zero or a negative number clears the cache
                    // on every load.
                    if(!StringUtils.isEmpty(timeInterval)) intervalMs = Long.parseLong(timeInterval.trim());
                } catch (NumberFormatException e) {
                    Logger2.warn("BelsatroWebEmbedView", "Bad cclear: %s", timeInterval);
                    // Nulling the text makes the block below skip a value that is not a number.
                    timeInterval = null;
                }
                if(!StringUtils.isEmpty(timeInterval)) {
                    uri = uri.buildUpon().clearQuery().build();
                    String effectiveUrl = uri.toString();

                    Logger2.verbose("BelsatroWebEmbedView", "WebView clear interval: %s clearedUri: %s", BelsatroUtil.time().logTime(intervalMs), effectiveUrl);

                    if(intervalMs < 1L) {
                        Logger2.info("BelsatroWebEmbedView", "webView.clearCache()");
                        webView.clearCache(true);
                        // The time is stored even for an interval below 1, so switching to a
                        // positive interval later counts from this clear.
                        AppContext.instance.preferences.putLong(effectiveUrl, BelsatroUtil.time().getMsNow());
                    } else {
                        Preferences preferences = AppContext.instance.preferences;
                        // The default comes first in this getter; a URL that was never purged
                        // reads 0.
                        long lastPurge = preferences.getLong(0L, effectiveUrl);

                        if(BelsatroUtil.time().shouldUpdate("BelsatroWebEmbedView", lastPurge, intervalMs)) {
                            Logger2.info("BelsatroWebEmbedView", "webView.clearCache()");
                            preferences.putLong(effectiveUrl, BelsatroUtil.time().getMsNow());
                            webView.clearCache(true);
                        }
                    }
                }
            }
        }

        // Runs after the cache handling, so an empty URL still resets the view.
        if(TextUtils.isEmpty(url)) {
            reset();
            return;
        }

        embedState.mEmbedCode = null;
        boolean changedData = !TextUtils.equals(embedState.mUrl, url);
        embedState.mUrl = url;

        // An unchanged URL is not reloaded, even if the cache was just cleared.
        if(!changedData) {
            setProgressVisible(false);
            return;
        }

        Logger2.verbose("BelsatroWebEmbedView", "loadUrl: %s", url);
        internalLoad(url);
    }

    /**
     * Take control of the webView chrome client events.
     */
    public BaseEmbedChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    /**
     * Take control of the webView client events.
     */
    public BaseEmbedWebViewClient getWebViewClient() {
        return webViewClient;
    }

    /**
     * Get access to the actual webView that is shown by this class.
     */
    public WebView getWebView() {
        return webView;
    }

    /** @hide */
    public final void applyStyle(@Nullable BelsatroStyle style) {
        int backgroundColor = Color.TRANSPARENT;
        int width = ZERO;
        int height = ZERO;

        BelsatroRectangle padding = null;
        BelsatroRectangle margin = null;

        if(style != null) {
            // A bad or missing hex colour falls back to transparent.
            backgroundColor = BelsatroUtil.color().hexToColor(style.getBgColor(), backgroundColor);
            width = style.getWidth();
            height = style.getHeight();
            padding = style.getPadding();
            margin = style.getMargin();
        }

        BelsatroUtil.view(webView)
                .applyPadding(padding)
                .applyMargin(margin)
                .setBackgroundColor(backgroundColor);

        // With both sizes ZERO, the size and the explicit flags are left as they were.
        if(width != ZERO || height != ZERO) {
            if(webView != null) {
                Logger2.verbose("BelsatroWebEmbedView", "applySize[%s, %s]", width, height);
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();

                if(layoutParams != null) {
                    // A positive value is used as a pixel size; otherwise, if this container wraps
                    // its content, the web view gets a 225 dp width or 400 dp height default and
                    // the flag stays false, so onMeasure may recompute it.
                    if(width > ZERO) {
                        widthExplicit = true;
                        layoutParams.width = width;
                    } else {
                        widthExplicit = false;
                        if(isWidthWrapContent()) {
                            layoutParams.width = BelsatroUtil.view().dpToPx(225);
                        }
                    }

                    if(height > ZERO) {
                        heightExplicit = true;
                        layoutParams.height = height;
                    } else {
                        heightExplicit = false;
                        if(isHeightWrapContent()) {
                            layoutParams.height = BelsatroUtil.view().dpToPx(400);
                        }
                    }

                } else {
                    // Without layout params nothing is sized here, and onMeasure is left to
                    // compute both sides.
                    widthExplicit = false;
                    heightExplicit = false;
                }
            }
        }
    }

    @SuppressWarnings("JavaDoc")
    @JavascriptInterface
    public void notifyJsOrientation(int degrees) {
        BaseEmbedChromeClient webChromeClient = this.webChromeClient;

        BelsatroWebEmbedView webEmbedView = (BelsatroWebEmbedView) webChromeClient.viewRef.get();
        // The weak reference may already be cleared, and then nothing is done.
        if(webEmbedView == null) return;

        int orientation = 0;
        // True for 90, -90 and 270, for example |-90 - 90| = 180 and 180 % 180 = 0; 0 and 180 give
        // 90 and leave orientation at 0.
        if(Math.abs(degrees - 90) % 180 == 0) {

            // We'll assume that 90 degrees equals user is forcing to landscape mode
            orientation = 1;
        }

        // An OrientationRunnable is posted when the computed value disagrees with the handler's
        // orientation field as tested here; otherwise the view gets a ViewRunnable with mode 1.
        if(orientation != 0 && webChromeClient.orientation == 2
           || orientation == 0 && webChromeClient.orientation != 2) {
            ResourcePool.postDelayed(new OrientationRunnable(webChromeClient, webEmbedView, 1), 0L);
        } else {
            ResourcePool.postDelayed(new ViewRunnable(webEmbedView, 1), 0L);
        }
    }

    @SuppressWarnings("JavaDoc")
    @JavascriptInterface
    public void resizeWithHeight(float height) {
        // Heights below 1, such as 0 from an empty body, are dropped; resizeWithWidth has no such
        // guard.
        if(height < 1) return;

        Logger2.verbose("BelsatroWebEmbedView", "resizeWithHeight: %s", height);
        // Mode 0 marks a height resize; resizeWithWidth posts mode 1 with the width.
        ResourcePool.post(new ResizeRunnable(this, height, 0));
    }

    @SuppressWarnings("JavaDoc")
    @JavascriptInterface
    public void resizeWithWidth(float width) {
        Logger2.verbose("BelsatroWebEmbedView", "resizeWithWidth: %s", width);
        ResourcePool.post(new ResizeRunnable(this, width, 1));
    }

    /** @hide */
    public final void observeHeightChanges() {
        // The first script clears a timer kept on document.body; the second reports the first
        // iframe's height, or the body's, plus the body's vertical margins and padding, so a 300
        // px iframe with 8 px top and bottom margins reports 316 through resizeWithHeight each
        // time it resizes.
        if(webView==null) return;

        // Clear previous timer
        BelsatroUtil.web().evaluateJavascript(webView, "if (document.body.onElementHeightChangeTimer) {\n" +
                "\tclearTimeout(document.body.onElementHeightChangeTimer);\n}\n");

        // Report body and iframe size changes back to this view
        final String SCRIPT = "function onElementHeightChangeObserver() {\n" +
                "    var iframe = document.querySelector('iframe');\n" +
                "    var body = document.querySelector('body');\n" +
                "    var resizeObserver = new ResizeObserver(() => {\n" +
                "    \tvar height = iframe && iframe.offsetHeight || body.offsetHeight;\n" +
                "\t    var marginTop = parseFloat(\n" +
                "\t\t\twindow.getComputedStyle(body).getPropertyValue('margin-top')\n" +
                "\t\t);\n\n" +
                "\t\tvar marginBottom = parseFloat(\n" +
                "        \twindow.getComputedStyle(body).getPropertyValue('margin-bottom')\n" +
                "        );\n" +
                "        var paddingTop = parseFloat(\n" +
                "        \twindow.getComputedStyle(body).getPropertyValue('padding-top')\n" +
                "        );\n" +
                "        var paddingBottom = parseFloat(\n" +
                "        \twindow.getComputedStyle(body).getPropertyValue('padding-bottom')\n" +
                "        );\n" +
                "        var result = height + marginTop + marginBottom + paddingTop + paddingBottom;\n" +
                "        console.log({ height: result });\n" +
                "        BelsatroWebEmbedView.resizeWithHeight(result);\n" +
                "    });\n" +
                "    iframe && resizeObserver.observe(iframe);\n" +
                "\tresizeObserver.observe(body);\n" +
                "}\n" +
                "onElementHeightChangeObserver();\n";
        BelsatroUtil.web().evaluateJavascript(webView, SCRIPT);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(webView != null) {
            float px = AppContext.getContext().getResources().getDisplayMetrics().density;
            webView.setInitialScale((int) (100*px));
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(webView != null) {
            boolean wrapWidth = isWidthWrapContent();
            boolean wrapHeight = isHeightWrapContent();

            // A wrap_content width without a fixed size becomes 0.5625 of the measured height, so
            // 800 px gives 450; the flag keeps this to a single run.
            if(wrapWidth && !widthExplicit) {
                float h = webView.getMeasuredHeight();

                // Fall back to a 9:16 aspect ratio
                webView.getLayoutParams().width = (int) (h * 0.5625F);
                widthExplicit = true;
            }

            // The height is the measured width divided by 0.5625, so 1080 px gives 1920.
            if(wrapHeight && !heightExplicit) {
                float w = webView.getMeasuredWidth();

                // Fall back to a 9:16 aspect ratio
                webView.getLayoutParams().height = (int) (w / 0.5625F);
                heightExplicit = true;
            }

            if(awaitingAspectRatio && !TextUtils.isEmpty(embedState.mEmbedCode)) {
                // Cleared before the lookup, so a snippet without a saved ratio is not looked up
                // again on later passes.
                awaitingAspectRatio = false;

                float width = webView.getMeasuredWidth();
                float height = webView.getMeasuredHeight();

                float aspectRatio = 0;
                if(!StringUtils.isEmpty(embedState.mEmbedCode)) {
                    Preferences preferences = AppContext.instance.preferences;
                    String key = "ASPECT_RATIO_" + embedState.mEmbedCode.hashCode();
                    // A missing SharedPreferences is logged and gives ratio 0, which skips the
                    // restore.
                    SharedPreferences sharedPreferences = (SharedPreferences) preferences.sharedPreferences;
                    if(sharedPreferences != null) {
                        aspectRatio = sharedPreferences.getFloat(key, 0);
                    } else {
                        Preferences.logUninitialized(0, key);
                        aspectRatio = 0;
                    }
                }

                // Restore the saved aspect ratio for wrap_content dimensions
                if(aspectRatio > 0 && (wrapWidth || wrapHeight)) {
                    if(wrapWidth) {
                        webView.getLayoutParams().width = (int) (height * aspectRatio);
                        widthExplicit = true;
                    }

                    if(wrapHeight) {
                        webView.getLayoutParams().height = (int) (width / aspectRatio);
                        heightExplicit = true;
                    }
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @JavascriptInterface
    public void onVideoAnalyticEvent(boolean paused, double currentTime, double duration) {
        String service = embedHelper.platform;
        
        AnalyticsEvent event = new AnalyticsEvent("video_embed");
        event.setAction(paused ? "start":"end");

        // After a snippet load uri was cleared, so a URL is reported only when an override exists.
        Uri uri = embedHelper.overrideUri!=null ? embedHelper.overrideUri:embedHelper.uri;
        if(uri != null) {
            event.put("url", uri.toString());
        }
        
        // id and service are added only when the platform is known.
        if(!StringUtils.isEmpty(service)) {
            event.put("id", embedHelper.id);
            event.put("service", service);
        }

        // Progress is sent only for a positive duration and capped at 100, so 45 of 60 gives 75
        // and length 60; the length is truncated to an int.
        if(duration > 0) {
            int watchedPercentage = (int) (currentTime/duration * 100);
            watchedPercentage = Math.min(watchedPercentage, 100);
            AnalyticsEventData data = event.data;
            data.extras.putInt("watched", watchedPercentage);
            data.extras.putInt("length", (int) duration);
        }
        event.send();

        // Recomputed for the log line only.
        int watchedPercentage = (int) (currentTime/duration * 100);
        Logger2.print("BelsatroWebEmbedView", "onVideoAnalyticEvent(%s, %s, %s) platform[%s] id[%s] watched[%s]", 0, false, paused, currentTime, duration, embedHelper.platform, embedHelper.id, watchedPercentage);
    }
    
    @Override
    public final void onPause(@NonNull LifecycleOwner owner) {
        if(webView != null) {
            // Runs the script before the lifecycle pause step; it finds video elements only in the
            // top-level document, not inside iframes.
            final String SCRIPT = "function getVideoEndAnalytics() {\n" +
                    "\tvar videos = document.getElementsByTagName('video');\n" +
                    "\tfor (var i = 0; i < videos.length; i++) {\n" +
                    "\t\tvar videoElement = videos[i];\n" +
                    "BelsatroWebEmbedView.onVideoAnalyticEvent(videoElement.paused, videoElement.currentTime, videoElement.duration);\n" +
                    "\t}\n" +
                    "};\n" +
                    "getVideoEndAnalytics();\n";
            BelsatroUtil.web().evaluateJavascript(webView, SCRIPT);
        }
        super.onPause(owner);
        Logger2.print("BelsatroWebEmbedView", "onPause()", 0, false);
    }

    /** @hide Back from a page's full-screen view: measure again. */
    public final void onCustomViewHidden() {
        // With zero delay, the runnable runs after the current callback returns.
        ResourcePool.postDelayed(new ViewRunnable(this, 1), 0L);
    }

    /** @hide */
    public void setScrollingEnabled(boolean scrollingEnabled) {
        // Only stores the flag; nothing in this class reads it.
        this.scrollingEnabled = scrollingEnabled;
    }

    /** @hide */
    public boolean scrollingEnabled = false;

    /** @hide */
    public int activityBottom = 0;

    /** @hide */
    public int windowHeight = 0;

    /** @hide */
    public int windowWidth = 0;

    /** @hide */
    public final int[] location = new int[2];

    /** @hide */
    public boolean stateFlag = false;
}
