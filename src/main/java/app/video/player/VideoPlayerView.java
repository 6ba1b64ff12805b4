/*
 * Plays one video in a frame layout. It builds a player from the current PlaybackState on demand
 * and tears it down when the view pauses, detaches, fails or switches video. prepareMedia keeps a
 * single shared player in PlayerHolder, under a lock on that class, releasing the previous player
 * and running its release callback first. Player callbacks feed updatePlaybackState, which turns
 * raw states into started, played, paused and ended notifications that drive the thumbnail, the
 * controls, the start and end analytics events and any registered listeners. Invalid-context flags
 * set on pause, detach and context loss decide whether onResume or onAttachedToWindow rebuilds the
 * player through notifyPrepared.
 */
package app.video.player;

import app.callbacks.ImageClickListener;

import S7.ActionHandler;

import X.MultiplexCallback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.activity.video.exo.ExoPlayerControls;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

import player.MediaItem;
import player.PlaybackException;
import player.Player;
import player.PlayerView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.video.VideoAnalytics;
import app.video.VideoPlayer;

import images.ContestImageLoader;

import app.analytics.AnalyticsEvent;

import app.image3.ImageLoader;

import app.log.Logger2;

public final class VideoPlayerView extends BelsatroLifecycleFrameLayout implements VideoPlayer, Player.Listener, VideoPlayerListener {
    /**
     * Bits of invalidContextFlags: RESUMED is set by onPause and detach, DETACHED by
     * onDetachedFromWindow, and GHOST by pauseForContextLoss. onResume, onAttachedToWindow and
     * prepareMedia each clear only their own bit.
     */
    private static final int INVALID_CONTEXT_FLAG_RESUMED = 1;
    private static final int INVALID_CONTEXT_FLAG_DETACHED = 2;
    private static final int INVALID_CONTEXT_FLAG_GHOST = 4;

    public BelsatroImageData thumbnail;
    public PlaybackState playbackState;
    public PlayerView playerView;
    public Player player;
    /**
     * Desired play state, kept across player teardowns so that a rebuilt player starts with it;
     * saveStateAndPause copies it back from the live player before releasing it.
     */
    public boolean playWhenReady;

    public final ViewGroup playerHolder;
    public final ImageView imageView;
    public final ExoPlayerControls controls;
    public final ProgressBar spinner;
    /**
     * Receives every notification this view emits; each forwarding loop synchronizes on the list
     * itself.
     */
    public final ArrayList<VideoPlayerListener> videoPlayerListeners = new ArrayList<>();
    public final ActionHandler actionHandler = new ActionHandler(this, 14);
    /**
     * Posted on the spinner with a 200 ms delay while buffering and removed when another state
     * arrives; setPlayWhenReady also runs it directly before the first start.
     */
    public final AuthResultListener spinnerHandler = new AuthResultListener(this, 1);

    /**
     * Bitmask of the INVALID_CONTEXT_FLAG values; zero when none of the invalidation events is
     * pending.
     */
    public int invalidContextFlags = 0;
    public boolean inFullScreen = false;
    /**
     * Cached so each newly created PlayerView gets the resize mode from the last setScaleType
     * call.
     */
    public int resizeMode = 0;
    /**
     * Set back to true whenever setVideo clears the video.
     */
    public boolean fullScreenOnly = true;

    public VideoPlayerView(Context context)
    {
        super(context);

        // The seek, full-screen and play/pause handlers are created here and wired into the
        // controls once the views have been found.
        MultiplexCallback seekListener = new MultiplexCallback(this, 22);

        final AuthCallbacks onFullScreenClick = new AuthCallbacks(this, 0);
        final AuthCallbacks onPlayPauseClick = new AuthCallbacks(this, 1);


        // Inflation must come first, because every findViewById below, and the final fields those
        // calls fill, depend on the inflated layout being attached to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_video_view_exo, this, true);

        imageView = findViewById(R.id.exo_media_thumbnail);
        playerHolder = findViewById(R.id.exo_player_holder);
        controls = findViewById(R.id.exo_media_controls);
        spinner = findViewById(R.id.exo_media_spinner);
        overlayContainer = findViewById(R.id.exo_player_overlay_holder);

        // Setup the rest of the management of the controls UI
        controls.setPlayButtonVisibility(true);
        controls.setFullScreenToggleEnabled(true);
        controls.setOnSeekListener(seekListener);
        controls.setOnFullScreenClick(onFullScreenClick);
        controls.setOnPlayPauseClick(onPlayPauseClick);
        // 10_000 ms converts to 10, so each jump button is configured with an amount of 10
        // seconds.
        controls.getJumpBackButton().setJumpAmountSeconds((int) TimeUnit.MILLISECONDS.toSeconds(10_000L));
        controls.getJumpForwardButton().setJumpAmountSeconds((int) TimeUnit.MILLISECONDS.toSeconds(10_000L));
        controls.getJumpBackButton().clickListener = new AuthCallbacks(this, 2);
        controls.getJumpForwardButton().clickListener = new AuthCallbacks(this, 3);

        // Keeps the screen awake while this view is shown; the view itself neither takes focus nor
        // consumes clicks, which leaves input to the controls.
        setKeepScreenOn(true);
        setFocusable(false);
        setClickable(false);
        setBackgroundColor(Color.BLACK);

        // Skipped while rendering in a layout editor preview.
        if (!isInEditMode()) {
            BelsatroUtil.color().setupSpinnerColorResource(spinner, R.color.belsatro_color_accent);
        }
    }

    /**
     * Flags only accumulate here; each bit is cleared by its own path in onResume,
     * onAttachedToWindow or prepareMedia.
     */
    private void setInvalidContextFlag(int flag) {
        this.invalidContextFlags |= flag;
    }

    /**
     * Applies at once when a PlayerView exists; otherwise prepareMedia uses the cached value for
     * the next one.
     */
    private void setExoPlayerResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        if (playerView != null) {
            playerView.setResizeMode(resizeMode);
        }
    }

    /**
     * Builds a fresh player for playbackState.videoData and resumes at savedPosition. It does
     * nothing without a playback state, and when the video has no URL it releases any current
     * player and stops.
     */
    public final void prepareMedia() {
        // We must have a playback state to prepare for the media
        if (playbackState == null) { return; }

        // In full screen the controls are shown before playback starts; inline they stay hidden
        // until the video has started.
        if (!playbackState.started && inFullScreen) {
            controls.setControlsVisible(true, true);
        }

        BelsatroVideoData videoData = playbackState.videoData;
        String url = null;
        if (videoData != null) {
            url = videoData.getUrl();
            String source = videoData.getSource();
            if ("external".equals(source) || TextUtils.isEmpty(url)) {
                url = videoData.getUrl();
            }
        }
        if (TextUtils.isEmpty(url)) {
            // invalid or missing video url; release whatever player that was and bail
            releasePlayer();
            return;
        }

        // Clears this view's own player and PlayerView before a new pair is built, so playerHolder
        // never holds two PlayerViews.
        releasePlayer();

        // Remove invalid context flag, we are prepping this thing
        invalidContextFlags &= ~INVALID_CONTEXT_FLAG_GHOST;

        // Release the previously shared player and build a new one
        Context context = getContext();
        AuthResultListener onPlayerReleased = new AuthResultListener(this, 0);
        Player newPlayer;
        // The lock keeps the swap in one step: the previous release callback runs and the previous
        // player is released before this view registers its own callback and new player.
        synchronized (PlayerHolder.class) {
            Runnable releaseCallback = PlayerHolder.onRelease;
            if (releaseCallback != null) {
                releaseCallback.run();
                PlayerHolder.onRelease = null;
            }
            Player previousPlayer = PlayerHolder.player;
            if (previousPlayer != null) {
                previousPlayer.release();
                PlayerHolder.player = null;
            }
            PlayerHolder.onRelease = onPlayerReleased;
            Player.Builder playerBuilder = new Player.Builder(context);
            newPlayer = playerBuilder.build();
            PlayerHolder.player = newPlayer;
        }
        player = newPlayer;
        player.addListener(this);

        // Create the actual player view
        playerView = new PlayerView(getContext());
        playerView.setLayoutParams(new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ));
        playerView.setResizeMode(resizeMode);
        playerView.setUseController(false);
        playerView.setControllerAutoShow(false);
        playerView.setBackgroundColor(Color.BLACK);
        playerView.setPlayer(player);
        // Index 0 places the video beneath any later children of playerHolder.
        playerHolder.addView(playerView, 0);

        if (player == null) {
            // Cannot continue if the player was not acquired
            return;
        }
        // Controls and player both take the stored playWhenReady, so a play or pause request made
        // before preparation is honoured.
        controls.setIsPlaying(playWhenReady);
        player.setPlayWhenReady(playWhenReady);
        if (playbackState != null) {
            VideoAnalytics analytics = playbackState.analytics;
            // Tracking is reset when the previous source was an embed code or the URL changed, so
            // notifyStarted sends a new start event. Example: the stored url "a", a new url "a"
            // and no embedCode keep the current tracking.
            if (!TextUtils.isEmpty((String) analytics.embedCode) || !TextUtils.equals(analytics.url, url)) {
                analytics.tracking = false;
            }
            analytics.embedCode = null;
            analytics.url = url;
        }

        final MediaItem mediaSource = createMediaSource(Uri.parse(url));
        player.setMediaItem(mediaSource);
        player.prepare();

        // Resumes from the saved position: 0 for a fresh PlaybackState, or whatever seekTo or
        // saveStateAndPause stored.
        player.seekTo(playbackState.savedPosition);
        if (player != null) {
            post(new PlayerReadyTask(player, actionHandler, this));
        }
    }

    /**
     * Tears down this view's player and PlayerView and marks the controls as not playing. When
     * this view had a player, the shared holder's player is also released and its release callback
     * is dropped without being run.
     */
    public final void releasePlayer() {
        controls.setIsPlaying(false);
        if (playerView != null) {
            removeView(playerView);
            // prepareMedia added the PlayerView to playerHolder, not to this view, so
            // removeAllViews is what takes it out, along with any other children of that holder.
            playerHolder.removeAllViews();
            playerView = null;
        }
        if (player != null) {
            player.release();
            player = null;
            Player sharedPlayer = PlayerHolder.player;
            if (sharedPlayer != null) {
                sharedPlayer.release();
                PlayerHolder.player = null;
            }
            PlayerHolder.onRelease = null;
        }
    }

    @Override
    public void setStyle(BelsatroStyle videoStyle) {

    }

    @Override
    public void setVideo(BelsatroVideoData videoData) {
        BelsatroVideoData previousVideoData = playbackState != null ? playbackState.videoData : null;
        // Compared by identity: passing the same object again keeps the current player and state,
        // while any other non-null video starts from a fresh PlaybackState at position 0.
        if (previousVideoData != videoData) {
            if (videoData != null) {
                releasePlayer();
                playbackState = new PlaybackState(videoData);
                setThumbnail(videoData.getImage());
                updateControlsVisibility();
                // Reapplies the stored play intent, which prepares the new media immediately when
                // playWhenReady is true.
                setPlayWhenReady(playWhenReady);
            } else {
                // The state is dropped before the release, so no position is kept for the cleared
                // video.
                playbackState = null;
                releasePlayer();
                fullScreenOnly = true;
            }
        }
    }

    @Override
    public void setThumbnail(BelsatroImageData imageData) {
        thumbnail = imageData;
        if (thumbnail != null) {
            ContestImageLoader.load(thumbnail).into(imageView);
        } else {
            ImageLoader.clear(imageView);
            imageView.setImageBitmap(null);
        }
        // The thumbnail is made visible in both branches; notifyStarted hides it and notifyEnded
        // shows it again.
        imageView.setVisibility(View.VISIBLE);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
        // Only FIT_CENTER maps to resize mode 0; every other scale type, CENTER_CROP for example,
        // falls to mode 3.
        switch (scaleType) {
            case FIT_CENTER:
                // fit
                setExoPlayerResizeMode(0);
                break;
            default:
                // fill
                setExoPlayerResizeMode(3);
                break;
        }
    }

    @Override
    public void setFullScreenOnly(boolean fullScreenOnly) {
        this.fullScreenOnly = fullScreenOnly;
    }

    @Override
    public void setInFullScreen(boolean inFullScreen) {
        this.inFullScreen = inFullScreen;
        updateControlsVisibility();
    }

    public void setMediaSourceFactory(VideoSourceFactory metadataRetriever) {
    }

    public void setPlayWhenReadyListener(PlayWhenReadyListener playWhenReadyChanger) {
    }

    public void setExoPlayerOverlay(VideoPlayerOverlay videoPlayerOverlay) {
    }

    public ImageView getThumbnailImageView() {
        return imageView;
    }

    /**
     * Before the first start of a video that has not ended, a play request runs spinnerHandler and
     * hides the play button; onPlaybackStateChanged shows the button again once the state is
     * neither buffering nor idle.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady) {
            if (playbackState != null && !playbackState.started && !playbackState.ended) {
                spinnerHandler.run();
                controls.setPlayButtonVisibility(false);
            }
        }
        this.playWhenReady = playWhenReady;
        // With a player the flag is passed straight through, and the player's callbacks report the
        // change; without one, only a play request triggers a prepare.
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        } else if (playWhenReady) {
            // automatically playing, so prepare the player
            prepareMedia();
        }
    }

    /**
     * The controls become tappable and auto-fading only once playback has started or the view is
     * in full screen; otherwise they are hidden and fading is disabled.
     */
    public final void updateControlsVisibility() {
        if (playbackState != null && (playbackState.started || inFullScreen)) {
            controls.setClickable(true);
            controls.setFadeToggleEnabled(true);
        } else {
            controls.setClickable(false);
            controls.setFadeToggleEnabled(false);
            controls.setControlsVisible(false, true);
        }
    }

    @Override
    public final void play() {
        setPlayWhenReady(true);
    }

    @Override
    public final void seekTo(long ms) {
        if (playbackState != null) {
            // Saved even without a player, so the next prepareMedia seeks there.
            playbackState.savedPosition = ms;
        }
        Player player = this.player;
        if (player != null) {
            player.seekTo(ms);
        }
    }

    @Override
    public final void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public final void detach(FrameLayout target) {
        target.removeView(this); // Wont do anything if already removed
        // Marks the resumed flag so the next onResume rebuilds the player once no other flag is
        // set.
        setInvalidContextFlag(INVALID_CONTEXT_FLAG_RESUMED);
        // Stop the current player
        releasePlayer();
        // Clear analytics
        if (playbackState != null) {
            playbackState.analytics.clear();
        }
    }

    /**
     * Only sets the layout params and adds the view; any rebuild of the player is left to
     * onAttachedToWindow and onResume.
     */
    @Override
    public final void attach(FrameLayout target) {
        // Reset own layout for the target
        setLayoutParams(new ViewGroup.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ));
        // Add view to target
        target.addView(this);
    }

    /**
     * Reports the play intent rather than actual output: it is true while buffering with
     * playWhenReady set, and false whenever there is no player.
     */
    @Override
    public final boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    /**
     * Without a player the duration comes from the video data; with one it is whatever the player
     * reports.
     */
    public long getDuration() {
        if (player == null) {
            return playbackState != null ? playbackState.videoData.getDuration() : 0;
        }
        return player.getDuration();
    }

    public long getPosition() {
        return getContentPosition();
    }

    /**
     * Returns the player's position, or the saved position when there is no player.
     */
    public long getContentPosition() {
        if (player == null) {
            return playbackState != null ? playbackState.savedPosition : 0;
        }
        return player.getContentPosition();
    }

    public Player getPlayer() {
        return player;
    }

    public ExoPlayerControls getControlsLayout() {
        return controls;
    }

    /**
     * Assigned in the constructor from the inflated layout.
     */
    public final FrameLayout overlayContainer;
    public FrameLayout getOverlayContainer() {
        return overlayContainer;
    }

    public final MediaItem createMediaSource(Uri uri) {
        // Build the media item for the uri
        return MediaItem.fromUri(uri);
    }

    /**
     * Maps the player state and play intent onto playbackState, checked in priority order: first
     * start, then end, then play/pause toggles. Example: with started=false, state 3 and
     * playWhenReady true set started and fire notifyStarted; a later state 3 with playWhenReady
     * false changes playing, so notifyPaused fires; state 4 or changeReason 5 while started ends
     * playback.
     */
    public final void updatePlaybackState(int playerState, int changeReason, boolean playWhenReady) {
        if (playbackState == null) {
            return;
        }
        if (playerState == 1) {// idle: stop and release handle this already
            return;
        }

        // Compared before overwriting, so a repeated callback with the same intent triggers no
        // played or paused notification.
        boolean playingPropertyChanged = playWhenReady != playbackState.playing;
        playbackState.playing = playWhenReady;
        // A new play request clears ended, which lets a replay reach the start branch again, since
        // ending also reset started.
        if (playWhenReady) {
            playbackState.ended = false;
        }
        // 3: ready, 4: ended
        if (playerState == 3 && playWhenReady && !playbackState.started) {
            playbackState.started = true;
            notifyStarted();
        } else if (playbackState.started && !playbackState.ended && (
            playerState == 4 || changeReason == 5)
        ) {
            // Resetting started here makes the next ready-and-playing state count as a fresh
            // start.
            playbackState.playing = false;
            playbackState.started = false;
            playbackState.ended = true;
            notifyEnded();
        } else if (playingPropertyChanged && playbackState.started && !playbackState.ended) {
            if (playWhenReady) {
                notifyPlayed();
            } else {
                notifyPaused();
            }
        }
    }

    /**
     * Pauses, shows the thumbnail and switches the controls to their ended state. The end event is
     * sent only if a start was tracked, and tracking is cleared either way so the next start sends
     * a new pair of events.
     */
    public final void notifyEnded() {
        setPlayWhenReady(false);
        imageView.setVisibility(View.VISIBLE);
        updateControlsVisibility();
        controls.setIsVideoEnded(true);

        if (playbackState != null) {
            VideoAnalytics analytics = playbackState.analytics;
            // Send the end event only for a tracked start
            if (analytics.tracking) {
                AnalyticsEvent endEvent = (AnalyticsEvent) analytics.endEvent;
                if (endEvent != null) {
                    endEvent.send();
                }
            }
            analytics.endEvent = null;
            analytics.tracking = false;
        }

        // Listeners are told only after this view's own state and analytics have been updated.
        synchronized (videoPlayerListeners) {
            for (VideoPlayerListener videoViewListener : videoPlayerListeners) {
                ((VideoPlayerView) videoViewListener).notifyEnded();
            }
        }
    }

    public final void notifyPlayed() {
        Logger2.print("ExoPlayerView", "onExoPlay", 0, false);

        controls.setIsPlaying(true);
        synchronized (videoPlayerListeners) {
            for (VideoPlayerListener videoViewListener : videoPlayerListeners) {
                ((VideoPlayerView) videoViewListener).notifyPlayed();
            }
        }
    }

    public final void notifyPaused() {
        Logger2.print("ExoPlayerView", "onExoPause", 0, false);

        controls.setIsPlaying(false);
        synchronized (videoPlayerListeners) {
            for (VideoPlayerListener videoViewListener : videoPlayerListeners) {
                ((VideoPlayerView) videoViewListener).notifyPaused();
            }
        }
    }

    /**
     * Hides the thumbnail and unlocks the controls. When analytics are enabled and not already
     * tracking, it sends a start event and keeps an end event for notifyEnded.
     */
    public final void notifyStarted() {
        imageView.setVisibility(View.GONE);
        updateControlsVisibility();
        controls.setStarted(true);
        controls.setIsPlaying(true);

        // Start / end analytics events
        if (playbackState != null) {
            VideoAnalytics analytics = playbackState.analytics;
            if (analytics.enabled && !analytics.tracking) {
                AnalyticsEvent startEvent = new AnalyticsEvent("video");
                startEvent.setAction("start");
                AnalyticsEvent endEvent = new AnalyticsEvent("video");
                endEvent.setAction("end");
                // The end event's timer starts at the moment the start event is built.
                endEvent.startTimer();
                analytics.endEvent = endEvent;
                // The URL takes precedence; embed_code is attached only when no URL is set, and
                // whichever key is chosen goes on both events.
                if (!TextUtils.isEmpty(analytics.url)) {
                    startEvent.putParam("url", analytics.url);
                    AnalyticsEvent pendingEndEvent = (AnalyticsEvent) analytics.endEvent;
                    if (pendingEndEvent != null) {
                        pendingEndEvent.putParam("url", analytics.url);
                    }
                } else if (!TextUtils.isEmpty((String) analytics.embedCode)) {
                    startEvent.putParam("embed_code", (String) analytics.embedCode);
                    AnalyticsEvent pendingEndEvent = (AnalyticsEvent) analytics.endEvent;
                    if (pendingEndEvent != null) {
                        pendingEndEvent.putParam("embed_code", (String) analytics.embedCode);
                    }
                }
                startEvent.send();
                // Set after sending, so repeated starts on the same source do not resend until
                // notifyEnded or a source change in prepareMedia resets it.
                analytics.tracking = true;
            }
        }

        synchronized (videoPlayerListeners) {
            for (VideoPlayerListener videoViewListener : videoPlayerListeners) {
                ((VideoPlayerView) videoViewListener).notifyStarted();
            }
        }
    }

    /**
     * Acts only on a video that has started or ended: it rebuilds a missing player and resumes
     * playback if the video was playing. A video that never started is left for a later play
     * request.
     */
    public final void notifyPrepared() {
        if (playbackState != null && (playbackState.started || playbackState.ended)) {
            if (player == null) {
                // Force player on. Only called after loss of context
                prepareMedia();
            }
            if (playbackState.started && playWhenReady) {
                setPlayWhenReady(true);
            }
        }
        synchronized (videoPlayerListeners) {
            for (VideoPlayerListener videoViewListener : videoPlayerListeners) {
                ((VideoPlayerView) videoViewListener).notifyPrepared();
            }
        }
    }

    /**
     * Captures the play intent and content position from the live player before releasing it,
     * because afterwards getContentPosition would only return the old savedPosition. Without a
     * player, the stored values stay as they are.
     */
    public final void saveStateAndPause() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            // Remember the position to resume from
            if (playbackState != null) {
                playbackState.savedPosition = getContentPosition();
            }
        }
        releasePlayer();
        synchronized (videoPlayerListeners) {
            for (VideoPlayerListener videoViewListener : videoPlayerListeners) {
                ((VideoPlayerView) videoViewListener).saveStateAndPause();
            }
        }
    }

    /**
     * GHOST blocks the automatic rebuild in onResume and onAttachedToWindow, which require their
     * own bit to be the only one set; only prepareMedia clears it, for example through a play
     * request.
     */
    public static void pauseForContextLoss(VideoPlayerView view) {
        view.setInvalidContextFlag(INVALID_CONTEXT_FLAG_GHOST);
        view.saveStateAndPause();
    }

    public final void onPlaybackError(PlaybackException exoPlaybackException) {
        if (exoPlaybackException != null) {
            Logger2.error(
                "ExoPlayerView",
                "Exo Playback error code[%s] msg[%s]",
                exoPlaybackException.errorCode,
                exoPlaybackException.getMessage()
            );
        } else {
            Logger2.error("ExoPlayerView", "onExoError: ExoPlaybackException: null");
        }
        // The player is torn down after logging; a new one is built only by a later prepareMedia.
        releasePlayer();
        synchronized (videoPlayerListeners) {
            for (VideoPlayerListener videoViewListener : videoPlayerListeners) {
                ((VideoPlayerView) videoViewListener).onPlaybackError(exoPlaybackException);
            }
        }
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Both tests together pass only when the flags equal exactly DETACHED: flags 2 passes,
        // while flags 3 (RESUMED also set) gives 3|2=3 and skips the rebuild.
        int flags = invalidContextFlags;
        // Only the detached flag is set
        if ((flags & INVALID_CONTEXT_FLAG_DETACHED) == INVALID_CONTEXT_FLAG_DETACHED
                && (flags | INVALID_CONTEXT_FLAG_DETACHED) == INVALID_CONTEXT_FLAG_DETACHED) {
            // Prepare the player again if we had invalid state set from before
            notifyPrepared();
        }
        // Cleared whether or not the rebuild ran; any other bits stay for their own paths.
        invalidContextFlags &= ~INVALID_CONTEXT_FLAG_DETACHED;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pausing the view will teardown the player
        setInvalidContextFlag(INVALID_CONTEXT_FLAG_DETACHED);
        saveStateAndPause();
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // Same exact-match test: flags 1 rebuilds, but flags 5 (GHOST also set) gives 5|1=5 and
        // waits; afterwards only bit 1 is cleared, leaving 4.
        int flags = invalidContextFlags;
        // Only the resumed flag is set
        if ((flags & INVALID_CONTEXT_FLAG_RESUMED) == INVALID_CONTEXT_FLAG_RESUMED
                && (flags | INVALID_CONTEXT_FLAG_RESUMED) == INVALID_CONTEXT_FLAG_RESUMED) {
            // Prepare the player again if we had invalid state set from before
            notifyPrepared();
        }
        invalidContextFlags &= ~INVALID_CONTEXT_FLAG_RESUMED;
    }

    /**
     * Launches the full-screen view for the current video, passing the thumbnail key, the play
     * flag and, with a live player, the current position as intent extras; the video itself is
     * stored in the static PlayerHolder.video.
     */
    public final void openFullScreen(boolean isPlaying) {
        if (playbackState == null) {
            return;
        }
        ImageClickListener intentBuilder = new ImageClickListener();
        // The type defaults to "video" only when none is set.
        if (TextUtils.equals(intentBuilder.type, null)) {
            intentBuilder.type = "video";
        }
        BelsatroImageData imageData = thumbnail;
        Bundle extras = intentBuilder.extras;
        if (imageData != null) {
            extras.putString("intent_image_id", imageData.getImageKey());
        }
        extras.putBoolean("intent_is_playing", isPlaying);
        if (player != null) {
            extras.putLong("intent_position", (int) getContentPosition());
        }
        PlayerHolder.video = playbackState.videoData;
        intentBuilder.launch();
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        // Sets the resumed flag before saving, so onResume can rebuild the player later.
        setInvalidContextFlag(INVALID_CONTEXT_FLAG_RESUMED);
        saveStateAndPause();
    }

    /**
     * State 3 sizes the seek bar to the player's duration; any state other than buffering or idle
     * brings the play button back.
     */
    @Override
    public final void onPlaybackStateChanged(int playerState) {
        // 3: ready
        if (playerState == 3 && player != null) {
            controls.setSeekBarMax((int) player.getDuration());
        }
        // 1: idle, 2: buffering
        if (playerState != 2 && playerState != 1) {
            controls.setPlayButtonVisibility(true);
        }
        // Buffering schedules spinnerHandler 200 ms later, removing any pending run first so only
        // one is queued; if buffering ends sooner, the else branch cancels it.
        if (playerState == 2 && playbackState != null) {
            spinner.removeCallbacks(spinnerHandler);
            spinner.postDelayed(spinnerHandler, 200L);
        } else if (playerState == 2 && player != null && !player.getPlayWhenReady()) {
            spinner.removeCallbacks(spinnerHandler);
            spinner.postDelayed(spinnerHandler, 200L);
        } else {
            spinner.removeCallbacks(spinnerHandler);
            spinner.setVisibility(GONE);
        }
        // Passes reason 0, which never equals the end reason 5, so from here only state 4 can end
        // playback.
        updatePlaybackState(
            playerState, 0, player != null ? player.getPlayWhenReady() : false
        );
    }

    /**
     * Passes the player's reason through so that updatePlaybackState can treat reason 5 as an end.
     */
    @Override
    public final void onPlayWhenReadyChanged(boolean playing, int reason) {
        // falls back to buffering (2) without a player
        updatePlaybackState(
            player != null ? player.getPlaybackState() : 2, reason, playing
        );
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        onPlaybackError(playbackException);
    }

    /**
     * Measures normally; when either dimension is unconstrained, as in a vertically scrolling
     * parent, it measures again at an exact size from computeAspectSize with a 16:9 ratio (about
     * 1.78).
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            float ratio = 16f/9f;
            int[] r = BelsatroVideoView.computeAspectSize(
                this,
                widthMeasureSpec,
                ratio
            );
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(r[0], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(r[1], MeasureSpec.EXACTLY)
            );
        }
    }

}
