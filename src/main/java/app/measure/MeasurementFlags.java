package app.measure;

import java.util.HashSet;
import java.util.Set;

/** The measurement feature flags that are on. */
public class MeasurementFlags {
    public static final String sessionFlag = "session_stitching";
    public final Set<String> enabled = new HashSet<>();

    public boolean isFlagEnabled(String appId, String flag) {
        return enabled.contains(flag);
    }
}
