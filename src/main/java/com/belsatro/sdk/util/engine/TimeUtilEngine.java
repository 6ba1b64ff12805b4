package com.belsatro.sdk.util.engine;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.log.Logger2;

/**
 * BelsatroUtil.time(): the server's time format (UTC "yyyy-MM-dd'T'HH:mm:ss'Z'"), the app's display
 * formats, and cache-age checks.
 */
public class TimeUtilEngine {
    public static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    static final ThreadLocalDateFormatter SERVER = new ThreadLocalDateFormatter(SERVER_FORMAT, TimeZone.getTimeZone("UTC"));

    /** A SimpleDateFormat per thread (the class is not thread safe). */
    public static class ThreadLocalDateFormatter extends ThreadLocal<SimpleDateFormat> {
        final String pattern;
        final TimeZone timeZone;

        public ThreadLocalDateFormatter(String pattern, TimeZone timeZone) {
            this.pattern = pattern;
            this.timeZone = timeZone;
        }

        @Override
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            if (timeZone != null) {
                format.setTimeZone(timeZone);
            }
            return format;
        }
    }

    public long getMsNow() {
        return System.currentTimeMillis();
    }

    public Date getDateNow() {
        return new Date(getMsNow());
    }

    public Calendar getCalendarNow() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getMsNow());
        return calendar;
    }

    /** Now, cut down to the whole minute, so requests made within one minute share a timestamp. */
    public Date getDateNowLastMinute() {
        long now = getMsNow();
        return new Date(now - now % TimeUnit.MINUTES.toMillis(1));
    }

    public String timeServerFormat(Date date) {
        return date == null ? null : SERVER.get().format(date);
    }

    public Date parseServerTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return SERVER.get().parse(time);
        } catch (ParseException e) {
            Logger2.warn("TimeUtilEngine", "Unable to parse server time[%s]", time);
            return null;
        }
    }

    public String addZeroToLessThanTen(int value) {
        return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
    }

    /** "HH:mm". */
    public String formatClockTime(Date date) {
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    /** The date in the device's medium style, e.g. "Mar 5, 2024". */
    public String formatDate(Date date) {
        return date == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    public String formatDateAndTime(Date date) {
        return date == null ? "" : formatDate(date) + " " + formatClockTime(date);
    }

    /** The weekday's full name. */
    public String formatDayOfWeek(Date date) {
        return date == null ? "" : new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
    }

    /** The clock time for a date today, else the day and month ("d MMM"). */
    public String timeFormatShort(Date date) {
        if (date == null) {
            return "";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = getCalendarNow();
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return formatClockTime(date);
        }
        return new SimpleDateFormat("d MMM", Locale.getDefault()).format(date);
    }

    /** How long ago the date was: "5m"/"5 minutes ago" (short/long); a future date counts as now. */
    public String timeAgo(Date date, boolean shortForm) {
        if (date == null) {
            return "";
        }
        long seconds = Math.max(0, (getMsNow() - date.getTime()) / 1000);
        long[] sizes = {TimeUnit.DAYS.toSeconds(365), TimeUnit.DAYS.toSeconds(7), TimeUnit.DAYS.toSeconds(1), 3600, 60, 1};
        String[] shortUnits = {"y", "w", "d", "h", "m", "s"};
        String[] longUnits = {"year", "week", "day", "hour", "minute", "second"};
        for (int i = 0; i < sizes.length; i++) {
            long count = seconds / sizes[i];
            if (count > 0) {
                return shortForm ? count + shortUnits[i] : count + " " + longUnits[i] + (count == 1 ? "" : "s") + " ago";
            }
        }
        return shortForm ? "0s" : "just now";
    }

    /** "123ms" under a second, else "1.234s". */
    public String logTime(long ms) {
        return ms < 1000 ? ms + "ms" : String.format(Locale.US, "%.3fs", ms / 1000.0);
    }

    public String logTimeFrom(long startMs) {
        return logTime(getMsNow() - startMs);
    }

    /** True when there is no last update, or it is older than maxAgeMs. */
    public boolean shouldUpdate(Date lastUpdate, long maxAgeMs) {
        return lastUpdate == null || shouldUpdate(null, lastUpdate.getTime(), maxAgeMs);
    }

    public boolean shouldUpdate(String tag, Date lastUpdate, long maxAgeMs) {
        return shouldUpdate(tag, lastUpdate == null ? -1L : lastUpdate.getTime(), maxAgeMs);
    }

    /** lastUpdateMs below 0 means never. */
    public boolean shouldUpdate(String tag, long lastUpdateMs, long maxAgeMs) {
        boolean update = lastUpdateMs < 0 || getMsNow() - lastUpdateMs > maxAgeMs;
        if (tag != null) {
            Logger2.verbose(tag, "shouldUpdate last[%s] maxAge[%s]: %s", lastUpdateMs, logTime(maxAgeMs), update);
        }
        return update;
    }
}
