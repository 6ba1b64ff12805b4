package app.measure;

/** Whether measurement collection runs. */
public class MeasurementRuntime {
    public boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }
}
