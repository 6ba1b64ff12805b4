package app.measure;

/** Something that owns the measurement log. */
public interface LoggingHost {
    MeasurementLog zzj();
}
