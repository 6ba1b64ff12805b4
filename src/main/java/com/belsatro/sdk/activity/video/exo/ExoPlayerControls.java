/*
 * Inflates and drives the playback control overlay: a controls container holding rewind and
 * forward jump buttons, a seek bar, a play/pause button and a full-screen button. Callers report
 * playback state through setStarted, setIsPlaying and setIsVideoEnded. shouldAutoHide combines
 * those flags with isSeeking and automaticFadeEnabled to decide whether the delayed
 * hideControlsRunnable is posted on controlsContainer after controlsFadeDelay ms.
 * setControlsVisible either applies alpha and visibility at once or fades alpha over
 * controlsAnimationLength. Touch downs reach onInterceptTouchEvent without being consumed, and
 * each one restarts the delay.
 */
package com.belsatro.sdk.activity.video.exo;

import app.campaign.ClickHandler;

import app.insets.Buffer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

import app.countdown.CountdownFinishListener;

import videoplayer.SeekBarChangeHandler;
import videoplayer.SeekListener;

public class ExoPlayerControls extends BelsatroLifecycleFrameLayout {

    public static final int INITIAL_STATE = View.VISIBLE;

    public long controlsAnimationLength = 400;
    public long controlsFadeDelay = 800;
    public boolean fadeToggleEnabled = true;
    public boolean automaticFadeEnabled = true;

    public boolean started = false;
    public boolean isPlaying = false;
    public boolean isVideoEnded = false;
    public boolean isSeeking;
    /**
     * Starts true because INITIAL_STATE is VISIBLE; the constructor then applies that state
     * instantly.
     */
    public boolean controlsVisible = INITIAL_STATE == View.VISIBLE;

    public SeekListener seekListener;

    public final ViewGroup controlsContainer;
    public final ExoPlayerJumpView jumpBackButton;
    public final ExoPlayerJumpView jumpForwardButton;
    public final SeekBar seekBar;
    public final ImageButton playPauseButton;
    public final ImageButton fullScreenButton;

    /**
     * One delayed callback shared by every scheduling site; it is always posted and removed on
     * controlsContainer, so each removeCallbacks call must use that same view to find it.
     */
    public final CountdownFinishListener hideControlsRunnable = new CountdownFinishListener(this,29);

    public ExoPlayerControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        ClickHandler clickHandler = new ClickHandler(this,25);
        SeekBarChangeHandler seekBarListener = new SeekBarChangeHandler(this, 0);

        // Inflated with attachToRoot true, so the child views exist under this layout; the
        // findViewById lookups below must follow this call.
        LayoutInflater.from(getContext()).inflate(R.layout.zone_player_exo_controls, this, true);
        controlsContainer = findViewById(R.id.player_control_container);
        jumpBackButton = findViewById(R.id.player_rewind_button);
        jumpForwardButton = findViewById(R.id.player_forward_button);
        seekBar = findViewById(R.id.player_seekbar);
        playPauseButton = findViewById(R.id.player_play_pause);
        fullScreenButton = findViewById(R.id.player_fullscreen_button);

        setFocusable(true);
        setClickable(true);
        setOnClickListener(clickHandler);

        // Forces alpha 1 and VISIBLE at start; since started is still false, shouldAutoHide is
        // false and no hide callback is posted.
        setControlsVisible(controlsVisible, true);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        jumpBackButton.setForward(false);
        jumpForwardButton.setForward(true);
    }

    public final void cancelAutoHide()
    {
        // Removes the pending callback only when auto-hide is no longer allowed; while it is
        // allowed, an already scheduled callback is left to fire.
        if (!shouldAutoHide())
            controlsContainer.removeCallbacks(hideControlsRunnable);
    }

    public final void setControlsVisible(boolean visible, boolean instant)
    {
        // Work happens only when visibility changes or instant is requested; a repeated
        // non-instant call with the same value just falls through to cancelAutoHide.
        if (controlsVisible != visible || instant)
        {
            controlsVisible = visible;
            // Clearing both the pending callback and any running fade first keeps an older timer
            // or animation from overriding the new state.
            controlsContainer.removeCallbacks(hideControlsRunnable);
            controlsContainer.animate().cancel();

            if (instant)
            {
                controlsContainer.setAlpha(visible ? 1 : 0);
                controlsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
                // Only the instant path schedules the callback; e.g. with controlsFadeDelay 800 it
                // is posted 800 ms after the controls are shown, provided playback is running and
                // neither seeking nor ended.
                if (visible && shouldAutoHide())
                {
                    controlsContainer.removeCallbacks(hideControlsRunnable);
                    controlsContainer.postDelayed(hideControlsRunnable, controlsFadeDelay);
                }
            }
            else
            {
                // The animated path changes only alpha here; visibility is not touched, and the
                // end listener receives the target value.
                Buffer fadeEndListener = new Buffer(this, visible);
                ViewPropertyAnimatorCompat animator = ViewCompat.animate(controlsContainer);
                animator.setDuration(controlsAnimationLength);
                animator.alpha(visible ? 1 : 0);
                animator.setListener(fadeEndListener);
                animator.start();
            }
        }
        else
        {
            cancelAutoHide();
        }
    }

    public final boolean shouldAutoHide()
    {
        // All five conditions must hold; e.g. a paused player (isPlaying false) or an active seek
        // keeps the controls from being auto-hidden.
        return automaticFadeEnabled && started && isPlaying && !isVideoEnded && !isSeeking;
    }

    public ExoPlayerJumpView getJumpBackButton() {
        return jumpBackButton;
    }

    public ExoPlayerJumpView getJumpForwardButton() {
        return jumpForwardButton;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN restarts the timer, so each new touch pushes the deadline back by
        // controlsFadeDelay while the controls are shown.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            controlsContainer.removeCallbacks(hideControlsRunnable);
            if (controlsVisible && shouldAutoHide())
            {
                controlsContainer.postDelayed(hideControlsRunnable, controlsFadeDelay);
            }
        }
        // Returning false never takes the gesture, so child buttons and the seek bar still receive
        // it.
        return false;
    }

    public void setAutomaticFadeEnabled(boolean enabled) {
        this.automaticFadeEnabled = enabled;
        cancelAutoHide();
    }

    public void setControlsAnimationLength(long controlsAnimationLength) {
        this.controlsAnimationLength = controlsAnimationLength;
    }

    public void setControlsFadeDelay(long controlsFadeDelay) {
        this.controlsFadeDelay = controlsFadeDelay;
    }

    public void setFadeToggleEnabled(boolean enabled) {
        this.fadeToggleEnabled = enabled;
        cancelAutoHide();
    }

    public void setFullScreenToggleEnabled(boolean enabled) {
        fullScreenButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setIsPlaying(boolean playing) {
        isPlaying = playing;
        // Playing implies the video has started and is no longer ended, so the icon update below
        // is not skipped.
        if (playing) {
            setStarted(true);
            this.isVideoEnded = false;
        }
        // Once the video has ended, a pause keeps the ended icon instead of switching back to the
        // default play drawable.
        if (!isVideoEnded) {
            playPauseButton.setImageResource(playing
                    ? android.R.drawable.ic_media_pause
                    : android.R.drawable.ic_media_play);
        }
        // The timer is restarted on every state change, and shouldAutoHide does not check whether
        // the controls are currently shown.
        controlsContainer.removeCallbacks(hideControlsRunnable);
        if (shouldAutoHide())
        {
            controlsContainer.postDelayed(hideControlsRunnable, controlsFadeDelay);
        }
    }

    public void setIsVideoEnded(boolean isVideoEnded) {
        this.isVideoEnded = isVideoEnded;
        // Ending shows the controls instantly; because isVideoEnded is now true, shouldAutoHide is
        // false and no hide is scheduled.
        if (isVideoEnded) {
            this.playPauseButton.setImageResource(R.drawable.exo_icon_play);
            setControlsVisible(true, true);
        } else {
            // Clearing the ended state re-runs setIsPlaying with the current flag to restore the
            // matching icon and timer.
            setIsPlaying(isPlaying);
        }
        cancelAutoHide();
    }

    public void setOnFullScreenClick(View.OnClickListener fullScreenClick) {
        fullScreenButton.setOnClickListener(fullScreenClick);
    }

    public void setOnPlayPauseClick(View.OnClickListener playPauseClick) {
        playPauseButton.setOnClickListener(playPauseClick);
    }

    public void setOnSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setPlayButtonVisibility(boolean visible) {
        playPauseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSeekBarMax(int max) {
        seekBar.setMax(max);
    }

    public void setSeekBarProgress(int progress) {
        // While isSeeking is true, progress pushed from outside is dropped so it cannot move the
        // bar during the seek.
        if (!isSeeking) {
            seekBar.setProgress(progress);
        }
    }

    public void setStarted(boolean started)
    {
        this.started = started;
        // The jump buttons are shown whatever the value; only the seek bar depends on started.
        jumpBackButton.setVisibility(View.VISIBLE);
        jumpForwardButton.setVisibility(View.VISIBLE);
        seekBar.setVisibility(started ? View.VISIBLE : View.GONE);
        cancelAutoHide();
    }
}
