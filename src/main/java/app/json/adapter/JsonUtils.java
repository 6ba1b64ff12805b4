/*
 * Holds JSON reading helpers; readPoint reads a point in either its array or its object form and
 * scales it.
 */
package app.json.adapter;

import android.graphics.PointF;

import json.JsonReader;

/** Reads JSON shapes shared by the adapters. */
public final class JsonUtils {
    /** A point written as [x, y, …] or {"x": x, "y": y}, scaled. */
    public static PointF readPoint(JsonReader reader, float scale) {
        float x = 0f;
        float y = 0f;
        if (reader.peek() == 1) {
            reader.beginArray();
            x = (float) reader.nextDouble();
            y = (float) reader.nextDouble();
            // Elements after x and y are skipped so that endArray finds the array's end; [2, 3, 9]
            // at scale 1.5 gives (3, 4.5).
            while (reader.hasNext()) {
                reader.skipValue();
            }
            reader.endArray();
        } else {
            reader.beginObject();
            // Unknown keys are skipped, and a missing x or y stays 0 before scaling.
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("x")) {
                    x = (float) reader.nextDouble();
                } else if (name.equals("y")) {
                    y = (float) reader.nextDouble();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        return new PointF(x * scale, y * scale);
    }
}
