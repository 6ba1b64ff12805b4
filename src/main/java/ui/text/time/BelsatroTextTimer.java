/*
 * Shows a live countdown in a TextView toward the next scheduled moment described by timing JSON,
 * and falls back to the field's plain text when there is nothing to count to. The constructor
 * registers the instance as an observer of the hosting fragment's lifecycle, or the context's
 * lifecycle if no fragment hosts the view, and then calls bind. bind checks the start/end window,
 * builds candidate trigger instants and starts refreshing. Each updateText pass picks the target
 * through computeNextTime, fills the format tokens and schedules the next pass on a shared
 * scheduler. Resume and pause toggle refreshing, and destroy runs cleanup, which detaches the
 * listeners and clears the times.
 */
package ui.text.time;

import app.core.AppContext;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.activity.content.text.BelsatroTextView;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.TimeUtilEngine;

import app.log.Logger2;
import app.model.ResourcePool;
import app.countdown.CountdownFinishListener;
import app.util.StringUtils;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BelsatroTextTimer implements DefaultLifecycleObserver {
    private static final String TAG = "C-TextTime";
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /**
     * Parses repeat_time as a UTC time of day with pattern HH:mm:ss'Z'; bind then replaces the
     * date part of the result with today's date.
     */
    public final static TimeUtilEngine.ThreadLocalDateFormatter timeFormatter = new TimeUtilEngine.ThreadLocalDateFormatter("HH:mm:ss'Z'", UTC);

    /**
     * A weak reference, so this object does not keep the view alive; once cleanup sets it to null,
     * updateText returns at once.
     */
    public WeakReference<TextView> viewRef;
    public ArticleFieldData fieldData;
    /**
     * Candidate instants filled by bind; computeNextTime picks the earliest future one.
     */
    public final ArrayList<Calendar> repeatTimes = new ArrayList<>();
    /**
     * The current countdown target; null means nothing to count down to, and the field text is
     * shown.
     */
    public Calendar nextTime;
    public Calendar endTime;
    /**
     * Together with cooldownEnd this bounds the window nextTime to nextTime + cooldown, during
     * which the field text replaces the countdown.
     */
    public Calendar cooldownStart;
    public Calendar cooldownEnd;
    public String format;
    public ScheduledFuture refreshTask;
    /**
     * Starts true; updateText only schedules another pass while this is set.
     */
    public boolean running = true;
    public final int[] scrollLocation  = new int[2];
    /**
     * Stays -1 until bind reads the window height.
     */
    public int windowHeight = -1;
    /**
     * Milliseconds, added directly to nextTime; zero or less turns cooldown off, and -1 is also
     * the default when the JSON has no "cooldown" key.
     */
    public long cooldown = -1;

    public BelsatroTextTimer(ArticleFieldData aFieldData, JSONObject aTimingData, BelsatroTextView aTextView) {
        viewRef = new WeakReference<>(aTextView);

        Lifecycle ll = null;
        try {
            // findFragment throws IllegalStateException when the view is not inside a fragment,
            // which is why the catch below looks up the context instead.
            ll = FragmentManager.findFragment(aTextView).getLifecycle();
        } catch (IllegalStateException aEx) {
            // fall back to the context's lifecycle when no fragment hosts the view
            Context ctx = aTextView.getContext();
            if (ctx instanceof LifecycleOwner) {
                ll = ((LifecycleOwner) ctx).getLifecycle();
            }
        }

        if (ll != null) {
            // remove first so the observer is never registered twice
            ll.removeObserver(this);
            ll.addObserver(this);
        }
        // bind runs after the observer is registered, and on success it ends with
        // setRunning(true), so the first text update happens during construction.
        bind(aFieldData, aTimingData);
    }

    /**
     * Passing true runs updateText at once, and that call schedules the following passes; passing
     * false cancels any pending pass and interrupts it if it is running.
     */
    public final void setRunning(boolean aState) {
        running = aState;
        if (running) {
            updateText();
        } else {
            if (refreshTask != null) {
                refreshTask.cancel(true);
            }
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    /**
     * Resume restarts refreshing even if bind returned early; on a first bind that returned early,
     * format is still unset, so updateText exits without touching the view.
     */
    @Override
    public final void onResume(LifecycleOwner owner) {
        Logger2.print(TAG, "onResume", 0, false);
        setRunning(true);
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        Logger2.print(TAG, "onPause", 0, false);
        setRunning(false);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {

    }

    /**
     * Destroying the owner releases everything through cleanup.
     */
    @Override
    public final void onDestroy(LifecycleOwner owner) {
        cleanup();
    }

    /**
     * The pending task is cancelled first, and the scroll listener is removed while the view is
     * still reachable. The lifecycle lookup repeats the constructor's fallback so the same
     * lifecycle is detached. A second call finds viewRef null and only logs a warning.
     */
    public final void cleanup() {
        Logger2.print(TAG, "onDestroy", 0, false);
        setRunning(false);

        if (viewRef != null) {
            TextView v = viewRef.get();
            if (v != null) {
                ViewTreeObserver vto = v.getViewTreeObserver();
                if (vto != null) {
                    vto.removeOnScrollChangedListener(scrollListener);
                }
            }
        }

        if (viewRef == null) {
            Logger2.warn(TAG, "Unable to remove Lifecycle observing, WeakText null");
        } else {
            TextView view = viewRef.get();
            if (view == null) {
                Logger2.warn(TAG, "Unable to remove Lifecycle observing, textView null");
            } else {
                Lifecycle ll = null;
                try {
                    ll = FragmentManager.findFragment(view).getLifecycle();
                } catch (IllegalStateException aEx) {
                    // fall back to the context's lifecycle when no fragment hosts the view
                    Context ctx = view.getContext();
                    if (ctx instanceof LifecycleOwner) {
                        ll = ((LifecycleOwner)ctx).getLifecycle();
                    }
                }

                if (ll == null) {
                    Logger2.warn(TAG, "Unable to remove Lifecycle observing, no window lifecycle");
                } else {
                    ll.removeObserver(this);
                    Logger2.info(TAG, "Window lifecycle observing removed");
                }
            }
        }
        // With the view reference and the times cleared, later updateText calls return early and
        // isInCooldown returns false.
        viewRef = null;
        nextTime = null;
        endTime = null;

        cooldownStart = null;
        cooldownEnd = null;
    }

    /**
     * Can be called again to rebind: repeatTimes and nextTime are reset, but on an early return,
     * cooldown and format keep the values from the previous bind.
     */
    public final void bind(ArticleFieldData aFieldData, JSONObject aTimingData) {
        fieldData = aFieldData;

        repeatTimes.clear();
        nextTime = null;

        windowHeight = BelsatroUtil.view().getWindowHeight(AppContext.getContext());

        // The current instant, read in UTC; every later comparison uses it.
        Calendar local = Calendar.getInstance(UTC);
        final Date localDate = local.getTime();

        final Date timeStart = BelsatroUtil.time().parseServerTime(aTimingData.optString("start"));
        final Date timeEnd = BelsatroUtil.time().parseServerTime(aTimingData.optString("end"));

        if (timeEnd != null) {
            endTime = Calendar.getInstance(UTC);
            endTime.setTime(timeEnd);
        } else {
            endTime = null;
        }

        // Stops when start is missing or unparseable, when now is before start, or when now is
        // after end; for example, start 10:00 with now 09:00 stops without scheduling anything.
        if (timeStart == null || localDate.before(timeStart) ||
                (endTime != null && local.after(endTime))) {
            Logger2.print(TAG, "Not starting Belsatro time, current time not between start and end", 0, false);
            setRunning(false);
            return;
        }

        TextView view = viewRef != null ? viewRef.get() : null;
        if (view != null) {
            ViewTreeObserver vto = view.getViewTreeObserver();
            if (vto != null) {
                vto.removeOnScrollChangedListener(scrollListener);
                // The listener is removed before it is added so that repeated binds leave only one
                // registration.
                vto.addOnScrollChangedListener(scrollListener);
            }
        }

        cooldown = aTimingData.optLong("cooldown", -1);

        format = aTimingData.optString("format");

        Date repeatTimeDate = null;
        String repeatTimeStr = aTimingData.optString("repeat_time");

        // When repeat_time parses, "repeats" holds weekday codes; otherwise it holds absolute
        // server times.
        if (!TextUtils.isEmpty(repeatTimeStr)) {
            try {
                repeatTimeDate = timeFormatter.get().parse(repeatTimeStr);
            } catch (ParseException ex) {
                Logger2.error(TAG, "unable to parse serverTimeShort[%s]", repeatTimeStr);
            }
        }

        if (repeatTimeDate != null) {
            Calendar timeCal = Calendar.getInstance(UTC);
            Calendar dateCal = Calendar.getInstance(UTC);
            dateCal.setTime(timeStart);
            timeCal.setTime(repeatTimeDate);

            // move the repeat time onto today's date
            timeCal.set(Calendar.YEAR, local.get(Calendar.YEAR));
            // Seconds and milliseconds are then zeroed, so "18:30:45Z" becomes 18:30:00 today in
            // UTC.
            timeCal.set(Calendar.MONTH, local.get(Calendar.MONTH));
            timeCal.set(Calendar.DAY_OF_YEAR, local.get(Calendar.DAY_OF_YEAR));
            timeCal.set(Calendar.SECOND, 0);
            timeCal.set(Calendar.MILLISECOND, 0);

            JSONArray weekArr = aTimingData.optJSONArray("repeats");
            if (weekArr != null) {
                for (int a = 0; a < weekArr.length(); a++) {
                    String day = weekArr.optString(a);
                    // Each code gets its own copy of today's repeat time, with the weekday moved
                    // within the current calendar week; an unknown code leaves the date unchanged.
                    Calendar newRepeatCal = Calendar.getInstance(UTC);
                    newRepeatCal.setTimeInMillis(timeCal.getTimeInMillis());

                    switch (day) {
                        case "mo":
                            newRepeatCal.set(Calendar.DAY_OF_WEEK, 2);
                            break;
                        case "tu":
                            newRepeatCal.set(Calendar.DAY_OF_WEEK, 3);
                            break;
                        case "we":
                            newRepeatCal.set(Calendar.DAY_OF_WEEK, 4);
                            break;
                        case "th":
                            newRepeatCal.set(Calendar.DAY_OF_WEEK, 5);
                            break;
                        case "fr":
                            newRepeatCal.set(Calendar.DAY_OF_WEEK, 6);
                            break;
                        case "sa":
                            newRepeatCal.set(Calendar.DAY_OF_WEEK, 7);
                            break;
                        case "su":
                            newRepeatCal.set(Calendar.DAY_OF_WEEK, 1);
                            break;
                    }

                    // Example: on a Wednesday at 20:00 with repeat 18:30 and code "we", Wednesday
                    // 18:30 has passed, so the entry moves to the following Wednesday.
                    if (newRepeatCal.before(local)) {
                        // time has already passed, change to next week
                        newRepeatCal.add(Calendar.DAY_OF_YEAR, 7);
                    }
                    // Instants at or after endTime are dropped, so no target is added past the end
                    // of the window.
                    if (endTime != null && !endTime.after(newRepeatCal)) {
                        // skipping
                    } else {
                        repeatTimes.add(newRepeatCal);
                    }
                }
            }
        } else {
            JSONArray weekArr = aTimingData.optJSONArray("repeats");
            if (weekArr != null) {
                for (int a = 0; a < weekArr.length(); a++) {
                    // Entries that do not parse are skipped; past entries are kept, but
                    // computeNextTime ignores them.
                    Date testDate = BelsatroUtil.time().parseServerTime(weekArr.optString(a));
                    if (testDate != null) {
                        Calendar calTest = Calendar.getInstance(UTC);
                        calTest.setTime(testDate);
                        if (endTime != null && !endTime.after(calTest)) {
                            // skipping
                        } else {
                            repeatTimes.add(calTest);
                        }
                    }
                }
            }
        }
        // Runs only after the list is complete, because it picks the earliest entry from the whole
        // list.
        computeNextTime();

        view = viewRef != null ? viewRef.get() : null;
        if (view != null) {
            ViewTreeObserver vto = view.getViewTreeObserver();
            if (vto != null) {
                vto.removeOnScrollChangedListener(scrollListener);
                vto.addOnScrollChangedListener(scrollListener);
            }
        }

        setRunning(true);
    }

    /**
     * Keeps the current target while it has not passed; otherwise it takes the earliest strictly
     * future repeat. Example: repeats at 12:00 and 15:00, now 13:00, end 14:00; 15:00 is chosen
     * and is after the end, so the target becomes a copy of 14:00.
     */
    public final void computeNextTime() {
        if (nextTime != null && nextTime.getTimeInMillis() >= System.currentTimeMillis()) {
            return;
        }

        Calendar earliestCal = null;
        if (!repeatTimes.isEmpty()) {
            for (Calendar c : repeatTimes) {
                if (c.getTimeInMillis() > System.currentTimeMillis()) {
                    if (earliestCal == null) {
                        earliestCal = c;
                    } else if (earliestCal.after(c)) {
                        earliestCal = c;
                    }
                }
            }
        }

        // With no future repeat and no endTime, nextTime becomes null; a past endTime can still
        // become the target, and updateText then shows the field text.
        if (endTime != null && (earliestCal == null || earliestCal.after(endTime))) {
            earliestCal = Calendar.getInstance(UTC);
            earliestCal.setTimeInMillis(endTime.getTimeInMillis());
        }

        nextTime = earliestCal;

        if (nextTime != null) {
            String text = fieldData != null ? fieldData.getText() : "";
            Logger2.print(TAG, "fieldText[%s] next: %s", 0, false, text, nextTime.getTime().toLocaleString());
        }

        // When this condition fails, the previous cooldown bounds are left as they were.
        if (cooldown > 0 && nextTime != null) {
            cooldownStart = Calendar.getInstance(UTC);
            cooldownStart.setTimeInMillis(nextTime.getTimeInMillis());
            cooldownEnd = Calendar.getInstance(UTC);
            cooldownEnd.setTimeInMillis(nextTime.getTimeInMillis() + cooldown);
        }
    }

    /**
     * Both bounds are strict; with nextTime 12:00:00 and cooldown 60000, this is true only
     * strictly between 12:00:00 and 12:01:00.
     */
    public final boolean isInCooldown() {
        if (cooldown > 0 && cooldownStart != null && cooldownEnd != null) {
            long tc = System.currentTimeMillis();
            if (cooldownStart.getTimeInMillis() < tc && cooldownEnd.getTimeInMillis() > tc) {
                return true;
            }
        }
        return false;
    }

    public final void updateText() {
        if (viewRef == null) {
            return;
        }

        TextView view = viewRef.get();
        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(format)) {
            return;
        }

        // Evaluated once per pass; during cooldown, computeNextTime is skipped, so nextTime stays
        // on the target that just passed.
        final boolean isInCooldown = isInCooldown();

        if (!isInCooldown) {
            computeNextTime();
        }

        String timeText = null;
        if (nextTime != null) {
            if (!StringUtils.isEmpty(format)) {
                String nextStr = format;
                // Each unit is derived from the same difference, which is negative during
                // cooldown; the text built from it is not shown then.
                long diffMillis = nextTime.getTimeInMillis() - System.currentTimeMillis();
                // Example: diffMillis 90061001 gives dd 1, HH 25 (wrapped to 1 when the format has
                // "dd"), mm 1501 % 60 = 1, ss 90061 % 60 = 1 and SSS "001".
                long dd = TimeUnit.DAYS.convert(diffMillis, TimeUnit.MILLISECONDS);
                long sss = diffMillis % 1000;
                long ss = TimeUnit.SECONDS.convert(diffMillis, TimeUnit.MILLISECONDS);
                long mm = TimeUnit.MINUTES.convert(diffMillis, TimeUnit.MILLISECONDS);
                long HH = TimeUnit.HOURS.convert(diffMillis, TimeUnit.MILLISECONDS);
                // Only the first "dd" is replaced, with the bare day count and no padding.
                nextStr = nextStr.replaceFirst("dd", String.valueOf((int) dd));

                // hours wrap at a day only when the format shows days
                if (format.contains("dd")) {
                    HH = HH % 24;
                }
                nextStr = nextStr.replace("HH", BelsatroUtil.time().addZeroToLessThanTen((int) HH));


                // Minutes always wrap at 60, so a format without HH loses whole hours; without
                // "dd", HH keeps the full total, such as 25.
                mm = mm % 60;
                nextStr = nextStr.replace("mm", BelsatroUtil.time().addZeroToLessThanTen((int) mm));

                ss = ss % 60;
                nextStr = nextStr.replace("ss", BelsatroUtil.time().addZeroToLessThanTen((int) ss));

                String sssString;
                // Pads the millisecond remainder to three digits: 7 gives "007", 42 gives "042"
                // and 123 gives "123".
                if (sss > 9 && sss < 100) {
                    sssString = "0" + sss;
                } else if (sss < 10) {
                    sssString = "00" + sss;
                } else {
                    sssString = String.valueOf(sss);
                }
                nextStr = nextStr.replace("SSS", sssString);
                timeText = nextStr;
            }
        }

        // The countdown text is shown only outside cooldown; otherwise the field text appears, or
        // an empty string when there is no field data.
        if (!isInCooldown && !TextUtils.isEmpty(timeText)) {
            view.setText(timeText);
        } else {
            if (fieldData != null) {
                view.setText(fieldData.getText());
            } else {
                view.setText("");
            }
        }

        // The next pass is scheduled only while in cooldown or while a future target exists, and
        // only while running.
        if (isInCooldown || (nextTime != null && nextTime.getTimeInMillis() > System.currentTimeMillis())) {
            if (!running) {
                Logger2.print(TAG, "not scheduling next, isRunning[false]", 0, false);
                return;
            }
            // Refreshes every 300 ms, every 35 ms when milliseconds are shown, and every 5000 ms
            // during cooldown; cooldown is checked again here rather than reusing the value from
            // the start of the pass.
            long taskTimeMillis = 300;
            if (format != null) {
                if (format.contains("SSS")) {
                    taskTimeMillis = 35;
                }
            }

            if (isInCooldown()) {
                Logger2.print(TAG, "onCooldown", 0, false);
                taskTimeMillis = 5000;
            }

            // The previous task is cancelled so that at most one pass stays pending.
            if (refreshTask != null) {
                refreshTask.cancel(true);
            }

            // Schedules a CountdownFinishListener built from this instance and 21 on the shared
            // scheduler held by ResourcePool.
            refreshTask = ((ScheduledExecutorService) ResourcePool.instance.scheduler).schedule(new CountdownFinishListener(this, 21), taskTimeMillis, TimeUnit.MILLISECONDS);
        } else {
            // With no future target, nothing more is scheduled until setRunning(true) or bind runs
            // again.
            Logger2.info(TAG, "No next time");
            if (fieldData != null) {
                view.setText(fieldData.getText());
            } else {
                view.setText("");
            }
        }
    }

    /**
     * Instance field initializers run before the constructor body, so this listener already exists
     * when the constructor's call to bind adds it to the view; cleanup removes it.
     */
    public final ScrollChangedListener scrollListener = new ScrollChangedListener(this, 0);
}
