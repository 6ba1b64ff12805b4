/*
 * Parses a Format line, checks the values it yields and the null result for a shorter line, then
 * checks matchesFlags on formats built directly.
 */
package app.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventFormatTest {

    @Test
    public void parsesTheFormatLineAndComparesByFlags() {
        EventFormat format = EventFormat.parseEventFormat("Format: Layer, Start, End, Style, Text");
        // With Layer at index 0 through Text at index 4, the values 1, 2 and 4 line up with Start,
        // End and Text, and 5 with the number of fields.
        assertEquals(1, format.flags);
        assertEquals(2, format.left);
        assertEquals(4, format.x);
        assertEquals(5, format.y);
        // A line that lacks the Layer and Text fields parses to null, not to a partial format.
        assertNull(EventFormat.parseEventFormat("Format: Start, End, Style"));

        // Group 0x7: x greater than left passes, x equal to left does not.
        assertTrue(new EventFormat(0x1, 1, 0, 2, 0).matchesFlags());
        assertFalse(new EventFormat(0x1, 2, 0, 2, 0).matchesFlags());
    }
}
