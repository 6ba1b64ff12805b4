/*
 * A card that hosts one video player and, before it, an optional preroll ad. setVideoData creates
 * a VideoPlayerView for MP4 links or a WebEmbedVideoLayout for other links and embed code,
 * attaches it to container, and pushes the thumbnail, style and full-screen flag to it. It then
 * either binds a preroll to adView, hiding the player until finishAd reverses this, or brings
 * playback in line with adShowing. onMeasure forces a 16:9 size unless auto measuring is off or
 * the view is full screen with both sides constrained. On attach, fullScreenListener is registered
 * with the enclosing fragment's or activity's lifecycle.
 */
package com.belsatro.sdk.activity.video;

import app.core.AppContext;

import app.campaign.ClickHandler;

import app.callbacks.DispatchingResultCallback;

import androidx.cardview.widget.CardView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.ad.BelsatroAdView;

import emoji.compat.ConventionVenueView;

import app.video.AdEndListener;
import app.video.ViewLifecycleObserver;
import app.video.VideoPlayer;
import app.video.WebEmbedVideoLayout;

import app.video.player.VideoPlayerView;

import org.json.JSONObject;

import providers.ConfigProvider;

import ads.VideoAdProvider;

import app.videoad.VideoAdDisplayer;

import clients.BaseEmbedWebViewClient;

public class BelsatroVideoView extends CardView {

    public BelsatroAdView adView;
    public ProgressBar progressBar;
    public ConventionVenueView adState;
    public FrameLayout playerLayout;
    public FrameLayout container;
    public TextView titleText;

    public BelsatroVideoData videoData;
    public BelsatroImageData thumbnailData;
    public BelsatroStyle style;
    /**
     * finishAd sets this to true and binding a preroll sets it to false; with no preroll,
     * setVideoData plays when it is true and pauses when it is false.
     */
    public boolean adShowing = false;
    /**
     * This decides whether onMeasure keeps the parent's size and whether a full-screen-only player
     * may show its preroll.
     */
    public boolean fullScreenContext = false;
    public boolean autoMeasureDisabled = false;

    public final AdEndListener adEndListener;

    /**
     * This is read only when a new web embed layout is built; existing layouts keep their setting.
     */
    public boolean youtubeFullScreenEnabled = true;

    public BelsatroVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adEndListener = new AdEndListener(this, 1);
        initViews();
    }

    /**
     * Unhooks the ad listener, hides the ad view and shows the player container again. Plays the
     * video when there is a player.
     */
    public static void finishAd(BelsatroVideoView belsatroVideoView){
        VideoAdDisplayer displayer = (VideoAdDisplayer) belsatroVideoView.adView.getVideoAdDisplayer();
        // Clearing the callback stops the ad view from reporting further events to adEndListener.
        displayer.adView.videoAdCallback = null;
        belsatroVideoView.progressBar.setVisibility(GONE);
        belsatroVideoView.container.setVisibility(VISIBLE);
        belsatroVideoView.adView.setVisibility(GONE);
        belsatroVideoView.adView.bindAdData(null);
        // Because this is now true, a later setVideoData without a preroll starts playback if the
        // player is stopped.
        belsatroVideoView.adShowing = true;
        if(belsatroVideoView.playerLayout!=null)((VideoPlayer) belsatroVideoView.playerLayout).play();
    }

    public final void initViews() {
        final Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.view_video, this, true);
        container = findViewById(R.id.video_container);
        adView = findViewById(R.id.video_ad_view);
        progressBar = findViewById(R.id.video_progress);
        titleText = findViewById(R.id.video_title);
        // The screen stays on while this card is on screen.
        setKeepScreenOn(true);
        setFocusable(false);
        setClickable(false);
        setClipChildren(true);
        setCardBackgroundColor(Color.BLACK);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        Lifecycle lifecycleRegistry = null;
        try {
            // FragmentManager.findFragment throws IllegalStateException when the view is not
            // inside a fragment, so the code falls back to the context's lifecycle, such as an
            // activity's.
            lifecycleRegistry = FragmentManager.findFragment(this).getLifecycle();
        } catch (IllegalStateException e) {
            Context context = getContext();
            if (context instanceof LifecycleOwner) {
                lifecycleRegistry = ((LifecycleOwner) context).getLifecycle();
            }
        }

        // Without any lifecycle owner, no observer is registered.
        if (lifecycleRegistry == null) return;

        // Removing before adding keeps a single registration when the view is detached and
        // attached again.
        lifecycleRegistry.removeObserver(fullScreenListener);
        lifecycleRegistry.addObserver(fullScreenListener);
    }

    /**
     * Field initializers run before the constructor body, so the observer exists before the first
     * onAttachedToWindow.
     */
    public final ViewLifecycleObserver fullScreenListener = new ViewLifecycleObserver(this, 0);

    public void setThumbnail(BelsatroImageData image) {
        this.thumbnailData = image;
        if (playerLayout != null) ((VideoPlayer) playerLayout).setThumbnail(image);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getMode returns an int code stored as a float; 0 is MeasureSpec.UNSPECIFIED.
        float specW = MeasureSpec.getMode(widthMeasureSpec);
        float specH = MeasureSpec.getMode(heightMeasureSpec);

        // super.onMeasure has already run above, so a disabled view keeps the card's own
        // measurement.
        if (autoMeasureDisabled) return;

        // Full screen keeps the parent's size only when both modes are constrained. Otherwise, for
        // example, an exact width of 1080 gives 1080 / (16/9) = 607.5, stored as height 607.
        if (!fullScreenContext || specW == 0 || specH == 0) {
            final float videoWidth = 16f;
            final float videoHeight = 9f;
            int[] aspectRatioScaledInts = computeAspectSize(this, widthMeasureSpec, videoWidth / videoHeight);
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(aspectRatioScaledInts[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(aspectRatioScaledInts[1], MeasureSpec.EXACTLY)
            );
        }
    }

    public void setAutoMeasureDisabled(boolean autoMeasureDisabled) {
        this.autoMeasureDisabled = autoMeasureDisabled;
    }

    /**
     * The size is taken from the previous measure pass, and specH is the width-to-height ratio. A
     * constrained width sets height = width / ratio; an unspecified width sets width = height *
     * ratio, so 360 * 16/9 gives 640.
     */
    public static int[] computeAspectSize(View view, int specW, float specH) {
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        if (MeasureSpec.getMode(specW) != MeasureSpec.UNSPECIFIED) {
            h = (int) (w / specH);
        } else {
            w = (int) (h * specH);
        }
        return new int[]{w, h};
    }

    public void setFullScreenContext(boolean fullScreenContext) {
        this.fullScreenContext = fullScreenContext;
        if (playerLayout != null) ((VideoPlayer) playerLayout).setInFullScreen(fullScreenContext);
    }

    public void setVideoData(BelsatroVideoData videoData) {
        // The same non-null URL returns early without touching the thumbnail, style or ads; a null
        // old URL never skips.
        if (this.videoData != null && videoData != null) {
            String oldUrl = this.videoData.getUrl();
            String url = videoData.getUrl();
            if (oldUrl != null && oldUrl.equals(url)) return;
        }
        boolean createNewLayout = false;
        // A new player is built only when there is none or one side's data is null. Two non-null
        // videos reuse the current player type, even if the new URL would choose the other type.
        if (playerLayout == null || this.videoData == null || videoData == null) {
            createNewLayout = true;
            // The old player detaches from container before the views are cleared.
            if (playerLayout != null) ((VideoPlayer) playerLayout).detach(container);
            container.removeAllViews();
            ConfigProvider config = (ConfigProvider) AppContext.instance.providers.configProvider;
            if (config != null) getContext();
            FrameLayout layout = null;
            if (videoData != null) {
                String url = videoData.getUrl();
                String embedCode = videoData.getEmbed();

                // MP4 links get the native player. Any other non-empty link or embed code gets a
                // web layout. When both are empty, no player is built.
                if (!TextUtils.isEmpty(url) && BelsatroUtil.link().isMP4(url)) {
                    layout = new VideoPlayerView(getContext());
                } else if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(embedCode)) {
                    WebEmbedVideoLayout webLayout = new WebEmbedVideoLayout(getContext());
                    layout = webLayout;
                    // A fresh web layout starts as not started, not loaded and with its first play
                    // pending.
                    webLayout.started = false;
                    webLayout.loaded = false;
                    webLayout.firstPlay = true;
                    LayoutInflater.from(layout.getContext()).inflate(R.layout.video_web_embed, layout, true);
                    webLayout.embedView = layout.findViewById(R.id.video_web_view);
                    webLayout.embedView.fillParentSize();
                    BaseEmbedWebViewClient webViewClient = webLayout.embedView.getWebViewClient();
                    webViewClient.enabled = true;
                    // Results from the web view client are dispatched back to the web layout
                    // itself.
                    webViewClient.resultCallback = new DispatchingResultCallback(layout, 17);
                    layout.setKeepScreenOn(true);
                    webLayout.coverView = layout.findViewById(R.id.video_web_click_overlay);
                    BelsatroUtil.view(webLayout.coverView).setupRippleForeground(0, Color.BLACK);
                    webLayout.thumbnailImage = layout.findViewById(R.id.video_web_thumbnail);
                    // Taps on the overlay above the web view go to the layout's own click handler.
                    webLayout.coverView.setOnClickListener(new ClickHandler(layout, 24));
                }
            }
            if (layout instanceof WebEmbedVideoLayout) {
                ((WebEmbedVideoLayout) layout).setYoutubeFullScreenEnabled(youtubeFullScreenEnabled);
            }
            playerLayout = layout;
            // playerLayout stays null when there is no data or no playable source, and every
            // player step below is then skipped.
            if (playerLayout != null) ((VideoPlayer) playerLayout).attach(container);
        }

        // The new data is stored even when no player exists.
        this.videoData = videoData;
        if (playerLayout != null) {
            VideoPlayer player = (VideoPlayer) playerLayout;
            titleText.setVisibility(GONE);
            player.setInFullScreen(fullScreenContext);
            // An explicit thumbnail wins; otherwise the video's own image is used, and with null
            // data the possibly null thumbnail is passed.
            player.setThumbnail(thumbnailData != null || videoData == null ? thumbnailData : videoData.getImage());
            player.setStyle(style);
            player.setVideo(videoData);
            // Seeking and ad setup run only for a freshly built player; a reused player just
            // receives the new video.
            if (createNewLayout) {
                player.seekTo(0L);

                VideoAdProvider admob = (VideoAdProvider) AppContext.instance.providers.videoAdProvider;
                // With a video ad provider and data present, no ConventionVenueView is made, so no
                // preroll is bound here; otherwise the ad slots are copied from the video data.
                if (admob != null && videoData != null) {
                    adState = null;
                } else {
                    adState = new ConventionVenueView(0);
                    adState.ignoreCustomData = false;
                    if (videoData != null) {
                        adState.preroll = videoData.getAdPreroll();
                        adState.midroll = videoData.getAdMidroll();
                        adState.postroll = videoData.getAdPostroll();
                        adState.pauseAd = videoData.getAdPause();
                    }
                }

                // Native MP4 players default to full-screen-only, and web embeds do not.
                boolean fullScreenOnly = playerLayout instanceof VideoPlayerView;

                JSONObject customData = videoData != null ? videoData.getCustomData()
                        : null;
                // ignoreCustomData is set false above, so when custom data exists, a
                // "full_screen_only" value of "true" or "false" (any case) overrides the default,
                // and any other value keeps it.
                if (customData != null && (adState == null || !adState.ignoreCustomData)) {
                    String fullScreenValue = customData.optString("full_screen_only");
                    if ("true".equalsIgnoreCase(fullScreenValue)) {
                        fullScreenOnly = true;
                    } else if ("false".equalsIgnoreCase(fullScreenValue)) {
                        fullScreenOnly = false;
                    }
                }
                player.setFullScreenOnly(fullScreenOnly);
                // A missing ad state or preroll means no ad is shown.
                AdData videoAdData = adState != null ? (AdData) adState.preroll : null;
                if (videoAdData != null) {
                    // A full-screen-only player shows its preroll only in a full-screen context;
                    // otherwise the ad is skipped and playback is left as it is.
                    if (!fullScreenOnly || fullScreenContext) {
                        VideoAdDisplayer displayer = (VideoAdDisplayer) adView.getVideoAdDisplayer();
                        // The end listener is hooked before the ad is bound so it receives the
                        // ad's end, which leads back through finishAd.
                        displayer.adView.videoAdCallback = adEndListener;
                        progressBar.setVisibility(VISIBLE);
                        adShowing = false;
                        if (playerLayout != null) ((VideoPlayer) playerLayout).pause();
                        // INVISIBLE keeps the player's space reserved while the ad view covers it.
                        container.setVisibility(INVISIBLE);
                        adView.setVisibility(VISIBLE);
                        adView.bindAdData(videoAdData);
                    }
                } else if (adShowing && !player.isPlaying()) {
                    player.play();
                } else if (!adShowing && player.isPlaying()) {
                    player.pause();
                }
            }
        }
    }

    /**
     * Applied to web-embedded players when a new player layout is created.
     *
     * @param youtubeFullScreenEnabled is full screen enabled for the embedded video
     */
    public void setYoutubeFullScreenEnabled(boolean youtubeFullScreenEnabled) {
        this.youtubeFullScreenEnabled = youtubeFullScreenEnabled;
    }

    public void setStyle(BelsatroStyle style) {
        this.style = style;
        if (playerLayout != null) ((VideoPlayer) playerLayout).setStyle(style);
    }

    public void setLoading(boolean loading) {
        // This shares progressBar with the ad flow, which shows it while a preroll loads and hides
        // it in finishAd.
        progressBar.setVisibility(loading ? VISIBLE : GONE);
    }

    public BelsatroVideoView(Context context) {
        super(context, null);
        adEndListener = new AdEndListener(this, 0);
        initViews();
    }
}
