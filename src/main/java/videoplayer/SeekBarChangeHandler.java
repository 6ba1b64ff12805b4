/*
 * Ties a seek bar to the player controls. Touching the bar marks the controls as seeking and stops
 * auto-hide; letting go clears that flag, reports the final progress and reapplies the play state.
 */
package videoplayer;

import android.widget.SeekBar;

import com.belsatro.sdk.activity.video.exo.ExoPlayerControls;

/** Kind 0: ExoPlayerControls' seek bar; a drag holds the auto-hide and seeks where it ends. */
public final class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
    public final ExoPlayerControls controls;
    public final int kind;

    public SeekBarChangeHandler(ExoPlayerControls controls, int kind) {
        this.controls = controls;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controls.isSeeking = true;
        controls.cancelAutoHide();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        controls.isSeeking = false;
        if (controls.seekListener != null) {
            // The int progress widens to the listener's long and is read as milliseconds, so the
            // bar's scale must match.
            controls.seekListener.onSeek(seekBar.getProgress());
        }
        controls.setIsPlaying(controls.isPlaying);
    }
}
