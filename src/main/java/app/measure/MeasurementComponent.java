/*
 * Owns one each of the measurement log, prefs, flags, session store and events, and hands them out
 * through getters. checkOnWorker and checkInitialized throw IllegalStateException when the caller
 * is off the worker thread or initialized is still false.
 */
package app.measure;

import com.google.android.gms.common.util.DefaultClock;

/** The measurement service's parts, all used on its worker thread. */
public class MeasurementComponent implements LoggingHost {
    public final MeasurementLog log = new MeasurementLog();
    public final MeasurementPrefs prefs = new MeasurementPrefs();
    public final MeasurementFlags flags = new MeasurementFlags();
    public final SessionStore sessionStore = new SessionStore();
    public final MeasurementEvents events = new MeasurementEvents();
    public Object runtime = new MeasurementRuntime();
    public Thread worker;
    public boolean initialized;

    public void checkOnWorker() {
        // Any thread passes while no worker thread is set.
        if (worker != null && Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public MeasurementPrefs prefs() {
        return prefs;
    }

    public Object zzb() {
        // The clock comes from the Play services clock singleton, not from a field.
        return DefaultClock.getInstance();
    }

    @Override
    public MeasurementLog zzj() {
        return log;
    }

    public MeasurementFlags config() {
        return flags;
    }

    public SessionStore sessionStore() {
        return sessionStore;
    }

    public MeasurementEvents events() {
        return events;
    }
}
