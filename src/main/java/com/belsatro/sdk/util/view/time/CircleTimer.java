/*
 * The tick runnable keeps the countdown going: each run redraws the view, and once the clock
 * reaches endTime it clears endTime and calls the finish listener; until then it posts itself
 * again a second later. An endTime of -1 means stopped. start replaces any earlier countdown,
 * detaching pauses the ticks, and attaching resumes them while a countdown is set.
 */
package com.belsatro.sdk.util.view.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A countdown ring: the arc shows how much of the period is left until the end time, the middle
 * the time left (h:mm:ss). When the end time passes the finish listener runs once.
 */
public class CircleTimer extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private Runnable finishListener;
    /**
     * -1 means no countdown; tick, getTimeLeft and onAttachedToWindow all read it as stopped.
     */
    private long endTime = -1;
    private long period;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // A stopped timer still redraws once but posts no further tick.
            if (endTime < 0) {
                return;
            }
            if (System.currentTimeMillis() >= endTime) {
                // Cleared before the listener runs, so later ticks stop and the listener can call
                // start again.
                endTime = -1;
                if (finishListener != null) {
                    finishListener.run();
                }
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    public CircleTimer(Context context) {
        this(context, null);
    }

    public CircleTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setOnTimerFinishesListener(Runnable listener) {
        this.finishListener = listener;
    }

    /** Counts down to endTime (ms since the epoch); period is the full length of the ring. */
    public void start(long endTime, long period) {
        this.endTime = endTime;
        this.period = period;
        // Removing the pending tick first keeps a single tick chain running when start is called
        // repeatedly.
        removeCallbacks(tick);
        post(tick);
    }

    public long getTimeLeft() {
        return endTime < 0 ? 0 : Math.max(0, endTime - System.currentTimeMillis());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick chain while detached, so no ticks are posted for a view that is off
        // screen.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (endTime >= 0) {
            post(tick);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the stroke inside the view's edges.
        float inset = ringPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, ringPaint);
        long left = getTimeLeft();
        // The arc starts at 12 o'clock (-90°) and runs clockwise. For example, 15 s left of a 60 s
        // period gives 90°. More time left than the period caps at a full ring, and a period of 0
        // or less draws no arc.
        float sweep = period > 0 ? 360f * Math.min(1f, left / (float) period) : 0f;
        canvas.drawArc(bounds, -90f, sweep, false, arcPaint);
        long s = left / 1000;
        // 3725 s shows as 1:02:05, and 125 s shows as 2:05.
        String text = s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60) : String.format("%d:%02d", s / 60, s % 60);
        // Shifting by half of ascent plus descent centres the text's glyphs vertically on the
        // view's middle.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }
}
