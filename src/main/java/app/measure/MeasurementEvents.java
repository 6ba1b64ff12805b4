/*
 * Records user properties and logged events in memory; the origin and timestamp arguments are
 * accepted but not stored.
 */
package app.measure;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The user properties set and the events logged, each with its origin. */
public class MeasurementEvents {
    public final Map<String, Object> userProperties = new HashMap<>();
    public final List<String> events = new ArrayList<>();
    public final List<Bundle> eventParams = new ArrayList<>();

    public void setUserProperty(String origin, String name, Object value, long timeMillis) {
        // A later value for the same name replaces the earlier one.
        userProperties.put(name, value);
    }

    public void logEvent(String origin, String name, Bundle params, long timeMillis) {
        // Both lists grow together, so index i of each belongs to the same event.
        events.add(name);
        eventParams.add(params);
    }
}
