/*
 * A FrameLayout player that shows a video site's page, or raw embed code, in an embed view beneath
 * a cover and thumbnail. setVideo resets the run flags, brings back the cover and preloads the
 * page without autoplay. play() then removes the cover and calls startPlayback. The first start
 * reloads the page with autoplay=1, and later starts and pause() use the JS play and pause calls.
 * The constructor leaves embedView, coverView and thumbnailImage null, so they must be assigned
 * before setVideo, setThumbnail, play or pause are called.
 */
package app.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

import embed.EmbedHelper;

import images.ContestImageLoader;

/**
 * BelsatroVideoView's player for a video that is not an MP4: the video site's embed page (or the
 * embed code) in a BelsatroWebEmbedView, under a cover (the thumbnail) until the first tap.
 */
public final class WebEmbedVideoLayout extends FrameLayout implements VideoPlayer {
    /**
     * Set by the first startPlayback and cleared by setVideo. It decides between reloading with
     * autoplay and the JS play call, and it gates pause's JS call and seekTo's restart.
     */
    public boolean started;
    public boolean loaded;
    public boolean firstPlay;
    public boolean playing;
    public boolean inFullScreen;
    public boolean fullScreenOnly;
    /**
     * Read only when a YouTube link is rewritten, where it becomes the "fs" parameter, so a change
     * affects only later loads.
     */
    public boolean youtubeFullScreenEnabled = true;
    public BelsatroVideoData video;

    public BelsatroWebEmbedView embedView;
    public View coverView;
    public ImageView thumbnailImage;

    public WebEmbedVideoLayout(Context context) {
        super(context);
    }

    public void setYoutubeFullScreenEnabled(boolean youtubeFullScreenEnabled) {
        this.youtubeFullScreenEnabled = youtubeFullScreenEnabled;
    }

    /** The embed page for a video site's link (YouTube, Vimeo), else the link itself. */
    public String embedUrl(String url, boolean autoplay) {
        Uri uri = Uri.parse(url);
        // A link without an authority has a null host; the empty string keeps the checks below
        // from failing and leaves no platform set.
        String host = uri.getHost() == null ? "" : uri.getHost();
        EmbedHelper helper = new EmbedHelper();
        helper.uri = uri;
        if (host.equals("youtu.be") || host.endsWith("youtube.com")) {
            helper.platform = "youtube";
            helper.id = EmbedHelper.extractYoutubeId(uri);
        } else if (host.endsWith("vimeo.com")) {
            helper.platform = "vimeo";
            helper.id = EmbedHelper.extractId(uri.getPath(), "/([0-9]+)$");
        }
        helper.resolve();
        // With no override uri the link comes back exactly as given, with no playsinline, fs or
        // autoplay added.
        if (helper.overrideUri == null) {
            return url;
        }
        // Parameters are appended after any the override already has. For example, YouTube with
        // full screen on and autoplay ends in playsinline=1&fs=1&autoplay=1.
        Uri.Builder builder = helper.overrideUri.buildUpon().appendQueryParameter("playsinline", "1");
        if ("youtube".equals(helper.platform)) {
            builder.appendQueryParameter("fs", youtubeFullScreenEnabled ? "1" : "0");
        }
        if (autoplay) {
            builder.appendQueryParameter("autoplay", "1");
        }
        return builder.build().toString();
    }

    /** Takes the cover away: the embed page shows. */
    public void showPlayer() {
        thumbnailImage.setVisibility(GONE);
        embedView.setVisibility(VISIBLE);
    }

    /** First play loads the page to play at once; later ones play the page's video. */
    public void startPlayback() {
        // With no video set, play() still hides the cover, but playing stays false and nothing
        // loads.
        if (video == null) {
            return;
        }
        playing = true;
        // The first start replaces the page that setVideo preloaded with an autoplay load. An
        // embed-code video (empty url) loads nothing here, yet started becomes true, so later
        // calls go to the JS play call.
        if (!started) {
            started = true;
            firstPlay = false;
            String url = video.getUrl();
            if (!TextUtils.isEmpty(url)) {
                embedView.loadUrl(embedUrl(url, true));
            }
        } else if (embedView.webView != null) {
            BelsatroUtil.web().jsPlayVideo(embedView.webView);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setInFullScreen(boolean full) {
        inFullScreen = full;
    }

    @Override
    public void setFullScreenOnly(boolean fullScreenOnly) {
        this.fullScreenOnly = fullScreenOnly;
    }

    @Override
    public void setStyle(BelsatroStyle style) {
    }

    @Override
    public void setThumbnail(BelsatroImageData image) {
        if (image != null) {
            ContestImageLoader.load(image).into(thumbnailImage);
        } else {
            // Clearing the drawable keeps a previous video's thumbnail from showing under the new
            // one.
            thumbnailImage.setImageDrawable(null);
        }
    }

    @Override
    public void setVideo(BelsatroVideoData video) {
        this.video = video;
        // Clearing started makes the next play reload with autoplay, not JS-play a page that was
        // only preloaded.
        started = false;
        playing = false;
        loaded = false;
        // play() hides the cover, so a new video must show it again at full opacity.
        coverView.setAlpha(1f);
        coverView.setVisibility(VISIBLE);
        thumbnailImage.setVisibility(VISIBLE);
        // A null video empties the embed view and returns with loaded still false.
        if (video == null) {
            embedView.reset();
            return;
        }
        String url = video.getUrl();
        if (!TextUtils.isEmpty(url)) {
            embedView.loadUrl(embedUrl(url, false));
        } else {
            embedView.loadEmbedCode(video.getEmbed());
        }
        // Reached for both branches, even when the embed code is null.
        loaded = true;
    }

    @Override
    public void pause() {
        playing = false;
        // Before the first start only the flag changes, and no JS is sent.
        if (embedView.webView != null && started) {
            BelsatroUtil.web().jsPauseVideo(embedView.webView);
        }
    }

    @Override
    public void play() {
        showPlayer();
        coverView.setVisibility(GONE);
        startPlayback();
    }

    /** Embed pages play from their own position: only a restart (0) is done, by loading the page again. */
    @Override
    public void seekTo(long pos) {
        if (pos == 0 && started && video != null && !TextUtils.isEmpty(video.getUrl())) {
            // Only a restart is acted on. The page is reloaded and autoplays if it was playing.
            // seekTo(5000), an unstarted view and embed-code videos do nothing.
            embedView.loadUrl(embedUrl(video.getUrl(), playing));
        }
    }

    @Override
    public void detach(FrameLayout view) {
        view.removeView(this);
        // Removing comes first, so the page stays loaded while the playing flag is cleared.
        pause();
    }

    @Override
    public void attach(FrameLayout view) {
        // Fills the new parent, so the same layout can be moved between containers through detach
        // and attach.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addView(this);
    }
}
