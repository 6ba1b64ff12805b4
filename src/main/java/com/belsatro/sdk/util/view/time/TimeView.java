/*
 * update builds the text from the prefix, the end time and the current clock, then schedules
 * itself again. While counting down it reschedules at most a minute ahead; with showTime off it
 * reschedules once, at the end; after the end, or with no end time, it does not reschedule.
 * Setting the prefix or the end time, and attaching, all refresh at once, and detaching cancels
 * the pending refresh.
 */
package com.belsatro.sdk.util.view.time;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Date;

/**
 * An end time: before it the prefix and the time left ("ENDS 2 days"), after it the ended text (or
 * the prefix and the end date when there is none). showTime off shows the prefix alone.
 */
public class TimeView extends AppCompatTextView {
    public String prefix;
    /**
     * Public with no setter, so a change shows only at the next update.
     */
    public String endedText;
    public boolean showTime = true;
    private Date endTime;
    private final Runnable tick = this::update;

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        update();
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
        update();
    }

    private void update() {
        // Cancelling first keeps at most one refresh queued.
        removeCallbacks(tick);
        String head = prefix != null ? prefix : "";
        if (endTime == null) {
            setText(head);
            return;
        }
        long now = System.currentTimeMillis();
        long left = endTime.getTime() - now;
        if (left <= 0) {
            // trim drops the joining space when the prefix is empty.
            setText(endedText != null ? endedText : (head + " " + DateUtils.formatDateTime(getContext(), endTime.getTime(), DateUtils.FORMAT_SHOW_DATE)).trim());
        } else if (!showTime) {
            setText(head);
            // Waits out the whole remainder, then update shows the ended text.
            postDelayed(tick, left);
        } else {
            setText((head + " " + DateUtils.getRelativeTimeSpanString(endTime.getTime(), now, DateUtils.MINUTE_IN_MILLIS)).trim());
            // The next refresh comes in a minute, or sooner near the end: with 30 s left it comes
            // in 30 s.
            postDelayed(tick, Math.min(left, DateUtils.MINUTE_IN_MILLIS));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
