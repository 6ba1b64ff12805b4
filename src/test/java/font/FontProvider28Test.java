/*
 * Checks FontProvider28.styleDistance against a bold upright target: a 50-unit weight gap scores
 * 0, a slant mismatch alone scores 2, and a 300-unit weight gap plus a slant mismatch scores 5.
 */
package font;

import static org.junit.Assert.assertEquals;

import android.graphics.fonts.FontStyle;
import org.junit.Test;

public class FontProvider28Test {

    @Test
    public void scoresFontsByWeightThenSlant() {
        FontStyle boldUpright = new FontStyle(700, FontStyle.FONT_SLANT_UPRIGHT);
        assertEquals(0, FontProvider28.styleDistance(boldUpright, new FontStyle(650, FontStyle.FONT_SLANT_UPRIGHT)));
        assertEquals(2, FontProvider28.styleDistance(boldUpright, new FontStyle(700, FontStyle.FONT_SLANT_ITALIC)));
        assertEquals(5, FontProvider28.styleDistance(boldUpright, new FontStyle(400, FontStyle.FONT_SLANT_ITALIC)));
    }
}
