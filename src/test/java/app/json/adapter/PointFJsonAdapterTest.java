/*
 * Checks that PointFJsonAdapter reads a point from an array, from an object in any key order, and
 * from two bare numbers, multiplying each coordinate by the scale.
 */
package app.json.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import java.io.StringReader;
import json.JsonReader;
import org.junit.Test;

public class PointFJsonAdapterTest {

    @Test
    public void readsArrayObjectAndInlinePointsScaled() {
        JsonReader reader = new JsonReader(new StringReader("[[2, 3, 9], {\"y\": 3, \"x\": 2}, 2, 3]"));
        reader.beginArray();
        for (int i = 0; i < 2; i++) {
            // With scale 1.5, x of 2 becomes 3 and y of 3 becomes 4.5; the array's third number is
            // skipped.
            PointF point = (PointF) PointFJsonAdapter.INSTANCE.parse(reader, 1.5f);
            assertEquals(3f, point.x, 0f);
            assertEquals(4.5f, point.y, 0f);
        }
        PointF inline = (PointF) PointFJsonAdapter.INSTANCE.parse(reader, 2f);
        assertEquals(6f, inline.y, 0f);
    }
}
