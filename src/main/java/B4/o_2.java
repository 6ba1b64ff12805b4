package B4;

import j4.N_2;

/** Video engine internals (the player library's own code left in the first commit): a decoder: b its mime type, and the largest picture it decodes. */
public final class o_2 {
    public final String b;
    public final int maxWidth;
    public final int maxHeight;

    public o_2(String b, int maxWidth, int maxHeight) {
        this.b = b;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /** Whether the format's picture fits this decoder (a format without a size fits). */
    public boolean c(N_2 format, boolean strict) {
        return format.width <= 0 || format.height <= 0 || (format.width <= maxWidth && format.height <= maxHeight);
    }
}
