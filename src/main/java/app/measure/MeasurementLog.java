/*
 * Groups log channels by priority. The flagged and external warning and error channels use the
 * same priority as the plain ones, but each is its own object.
 */
package app.measure;

import app.logging.LogChannel;

import android.util.Log;

/** The measurement log's channels by level; warnings and errors come plain, flagged or external. */
public class MeasurementLog {
    public final LogChannel verbose = new LogChannel(Log.VERBOSE);
    public final LogChannel debug = new LogChannel(Log.DEBUG);
    public final LogChannel info = new LogChannel(Log.INFO);
    public final LogChannel warning = new LogChannel(Log.WARN);
    public final LogChannel flaggedWarning = new LogChannel(Log.WARN);
    public final LogChannel externalWarning = new LogChannel(Log.WARN);
    public final LogChannel error = new LogChannel(Log.ERROR);
    public final LogChannel flaggedError = new LogChannel(Log.ERROR);
    public final LogChannel externalError = new LogChannel(Log.ERROR);
}
