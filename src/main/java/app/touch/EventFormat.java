package app.touch;

import android.text.TextUtils;

import app.check.Assert;

import app.text.KeyNormalizer;

/**
 * One holder serves two uses: parseEventFormat stores column indices in its fields, while
 * matchesFlags reads the same fields as bit flags and compared values.
 */
public final class EventFormat
{

    public int flags;
    public int left;
    public int top;
    public int x;
    public int y;

    public EventFormat()
    {
        flags = 0;
    }

    public EventFormat(int ignored)
    {
    }

    public EventFormat(int flags, int left, int top, int x, int y)
    {
        this.flags = flags;
        this.left = left;
        this.top = top;
        this.x = x;
        this.y = y;
    }

    /**
     * Parses event format from line of "Format: Field, ..."
     * @return null if the start, end or text field is missing
     */
    public static EventFormat parseEventFormat(String line)
    {
        int startCol = -1, endCol = -1, styleCol = -1, textCol = -1;

        Assert.isTrue(line.startsWith("Format:"));
        // "Format:" is seven characters long, so substring(7) leaves only the field list.
        String[] values = TextUtils.split(line.substring(7), ",");

        for (int index = 0; index < values.length; index += 1)
        {
            // Names are matched after trim and KeyNormalizer.normalize. Unknown names are ignored,
            // and a repeated name keeps its last index.
            String field = KeyNormalizer.normalize(values[index].trim());

            switch(field)
            {
                case "start":
                    startCol = index; break;
                case "end":
                    endCol = index; break;
                case "style":
                    styleCol = index; break;
                case "text":
                    textCol = index; break;
            }
        }

        if (startCol == -1 || endCol == -1 || textCol == -1) {
            return null; // invalid format !
        }

        // Field mapping: flags=start, left=end, top=style (-1 if absent), x=text, y=field count.
        // For fields layer, start, end, style, text the result is flags=1, left=2, top=3, x=4,
        // y=5.
        return new EventFormat(startCol, endCol, styleCol, textCol, values.length);
    }

    /**
     * Returns true when every comparison group enabled in {@link #flags} accepts
     * the result of comparing x and y with left and top
     * (1 = greater, 2 = equal, 4 = less).
     */
    public boolean matchesFlags()
    {
        // x against left
        if ((flags & 0x7) != 0)
        {
            int hState = (x > left ? 1 : (x == left ? 2 : 4));

            if ((flags & hState) == 0) {
                return false;
            }
        }

        // x against top
        if ((flags & 0x70) != 0)
        {
            int vState = (x > top ? 1 : (x == top ? 2 : 4));
            // The shift moves the state into this group's bits, e.g. x < top gives 4 << 4 = 0x40.
            if ((flags & (vState << 4)) == 0) {
                return false;
            }
        }

        // y against left
        if ((flags & 0x700) != 0)
        {
            int hState = (y > left ? 1 : (y == left ? 2 : 4));

            if ((flags & (hState << 8)) == 0) {
                return false;
            }
        }

        // y against top
        if ((flags & 0x7000) != 0)
        {
            int vState = (y > top ? 1 : (y == top ? 2 : 4));
            if ((flags & (vState << 12)) == 0) {
                return false;
            }
        }

        // With flags at 0 every group is skipped, so any values match.
        return true;
    }
}
